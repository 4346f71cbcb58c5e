/*
 * Single-instance enum that holds one FieldFormat per test case field, each built from a
 * "::"-separated path string. Callers reach them as TestCaseFactory.instance plus the field name,
 * so every field object is created once, when the enum initializes.
 */
package com.zaldelia.sys;

public enum TestCaseFactory {
    /**
     * The only constant, so each field below exists exactly once per loaded class.
     */
    instance;

    /**
     * Field initializers run while instance is constructed, before the empty constructor body, so
     * all are ready before any caller can reach instance.
     */
    public final FieldFormat runtimeId = new FieldFormat("TestCase::TS_Runtime_ID");
    public final FieldFormat runtimeStatus = new FieldFormat("TestCase::TS_Runtime_Status");
    public final FieldFormat result = new FieldFormat("TestCase::TS_Result");
    public final FieldFormat type = new FieldFormat("TestCase::TS_Type");
    public final FieldFormat name = new FieldFormat("TestCase::TS_Name");
    public final FieldFormat callNumber = new FieldFormat("TestCase::TS_Call_Number");
    public final FieldFormat conversationTime = new FieldFormat("TestCase::TS_Conversation_Time");
    public final FieldFormat iteration = new FieldFormat("TestCase::TS_Iteration");
    public final FieldFormat taskCount = new FieldFormat("TestCase::TS_Task_Count");
    public final FieldFormat appInstantThroughputDl = new FieldFormat("TestCase::App_Instant_Throughput_DL");

    public final FieldFormat appInstantThroughputUl = new FieldFormat("TestCase::App_Instant_Throughput_UL");

    public final FieldFormat sessionTime = new FieldFormat("TestCase::TS_Session_Time");
    public final FieldFormat message = new FieldFormat("TestCase::TS_Message");
    public final FieldFormat sessionHostname = new FieldFormat("TestCase::TS_Session_Hostname");
    /**
     * Ping and UDP paths add a middle segment under TestCase, giving three-part names.
     */
    public final FieldFormat pingIpAddress = new FieldFormat("TestCase::Ping::TS_Ping_IPAddress");
    public final FieldFormat pingHostname = new FieldFormat("TestCase::Ping::TS_Ping_Hostname");
    public final FieldFormat udpTargetAddress = new FieldFormat("TestCase::UDP::TS_UDP_Target_Address");
    public final FieldFormat udpDirection = new FieldFormat("TestCase::UDP::TS_UDP_Direction");
    public final FieldFormat udpJitter = new FieldFormat("TestCase::UDP::TS_UDP_Jitter");
    public final FieldFormat udpThroughput = new FieldFormat("TestCase::UDP::TS_UDP_Throughput");
    public final FieldFormat udpDatagrams = new FieldFormat("TestCase::UDP::TS_UDP_Datagrams");
    public final FieldFormat udpErrorCount = new FieldFormat("TestCase::UDP::TS_UDP_Error_Count");
    public final FieldFormat udpOutOfOrderCount = new FieldFormat("TestCase::UDP::TS_UDP_OutofOrder_Count");
    /**
     * These two sit under Proprietary rather than TestCase.
     */
    public final FieldFormat jsonInformation = new FieldFormat("Proprietary::JsonInformation");
    public final FieldFormat jsonType = new FieldFormat("Proprietary::JsonType");

    /**
     * Enum constructors are implicitly private, so no other instance can be made.
     */
    TestCaseFactory() {
    }
}
