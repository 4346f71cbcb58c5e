/*
 * Holds the program's fixed identifiers: nine int codes, 0 through 8, for radio access
 * technologies, and more than a thousand String keys. Each key is a path of parts joined by "::",
 * starting with a technology segment (LTE, CDMA, Common, VoiceTech, TestCase, EvDo, GSM, NR5G,
 * TDSCDMA, UMTS or WCDMA), then a group such as Serving_Cell or Downlink_Measurements, sometimes a
 * sub-group, and ending with the name of one value. There is no state and there are no methods:
 * every member is public static final and set from a literal, so each is a compile-time constant
 * that other classes read directly and that can serve as a case label in a switch. Nothing here
 * ties an int code to a key, and the order of declarations has no effect on any value. Java copies
 * such constants into each class that uses them when that class is compiled, so changing a key's
 * text only reaches a user of it once that user is recompiled too.
 */
package com.zaldelia.Arch;

/**
 * Attribute definition
 */
public final class Attributes {

    // 未知网络
    public static final int ratUnknown = 0;
    // GSM网络
    public static final int ratGSM = 1;
    // CDMA
    public static final int ratCDMA = 2;
    // 3G网络
    public static final int ratWCDMA = 3;
    // TD-SCDMA
    public static final int ratTDSCDMA = 4;
    /**
     * The int codes run without a gap from ratUnknown = 0 to ratNR_NSA = 8, nine distinct values,
     * so a new code must take a value not used here, 9 being the next free one. Because 0 stands
     * for unknown, an int field that was never assigned, which Java starts at 0, reads as
     * ratUnknown rather than as a real technology. As constant variables these codes can be case
     * labels in a switch over an int, and reordering their declarations changes nothing.
     */
    public static final int ratEvdo = 5;
    /**
     * ratLTE (6) and ratLTE_NB (7) are separate codes, yet the NB-IoT keys further down sit under
     * the same LTE technology segment as the other LTE keys, for example
     * LTE::Cell_Measurements::NBIoT_Cells_RSRP. This class holds no link between a code and a key
     * segment, so the int codes and the key paths are two independent naming schemes here.
     */
    public static final int ratLTE = 6;
    /**
     * The class is final, so it cannot be extended. It declares no constructor, so Java supplies a
     * public no-argument one, but an instance would give access to nothing extra because every
     * member is static.
     */
    public static final int ratLTE_NB = 7;
    /**
     * ratNR_NSA holds the highest code, 8. The NR keys below use the technology segment NR5G and
     * the field prefix NR_, so text built from this constant's name would not match the first part
     * of any NR key.
     */
    public static final int ratNR_NSA = 8;


    // LTE

    public static final String lte_drl_carrier_count = "LTE::Dedicated_Radio_Link::LTE_ServingCarrier_Num";
    /**
     * Split on "::", the key of lte_drl_duplex_mode gives three parts: LTE, Dedicated_Radio_Link
     * and LTE_DuplexMode. The field name only points at that text. Renaming a field leaves the key
     * unchanged, while editing the quoted text changes the key that every reader receives.
     */
    public static final String lte_drl_duplex_mode = "LTE::Dedicated_Radio_Link::LTE_DuplexMode";
    /**
     * The RRC state key shares the Dedicated_Radio_Link group with the carrier count and duplex
     * mode keys. In that group only the RRC state and NB-IoT request keys name an RRC value.
     */
    public static final String lte_drl_rrc_state = "LTE::Dedicated_Radio_Link::LTE_RRC_State";
    /**
     * The NB-IoT RRC request type sits in the same Dedicated_Radio_Link group as the three LTE
     * keys above, and only the NBIoT_ prefix of its last part sets it apart. Other NB-IoT keys in
     * this class write that prefix NBIOT_ in upper case. String comparison with equals treats the
     * two casings as different text.
     */
    public static final String lte_drl_nbiot_rrc_request_type = "LTE::Dedicated_Radio_Link::NBIoT_RRC_Request_Type";


    /**
     * The six LTE_Cells_ keys under Cell_Measurements (PCI, EARFCN, Band, RSRP, RSRQ, ServingType)
     * line up one for one with the six LTE_Nbrs_ keys under Neighbor_Cell that follow. Adding a
     * measure to one set leaves the two sets uneven unless the other set gets a matching key.
     * Neither set has a SINR key.
     */
    public static final String lte_cm_pci = "LTE::Cell_Measurements::LTE_Cells_PCI";
    public static final String lte_cm_earfcn = "LTE::Cell_Measurements::LTE_Cells_EARFCN";
    public static final String lte_cm_band = "LTE::Cell_Measurements::LTE_Cells_Band";
    public static final String lte_cm_rsrp = "LTE::Cell_Measurements::LTE_Cells_RSRP";
    public static final String lte_cm_rsrq = "LTE::Cell_Measurements::LTE_Cells_RSRQ";
    /**
     * The serving-type key names its value ServingType in full, while the field shortens it to
     * servtype. The neighbor set uses the same shortening for LTE_Nbrs_ServingType.
     */
    public static final String lte_cm_servtype = "LTE::Cell_Measurements::LTE_Cells_ServingType";

    /**
     * The neighbor keys are declared in the order band, EARFCN, PCI, RSRP, RSRQ, ServingType,
     * which differs from the order of the cell-measurement keys above. Declaration order has no
     * effect on any value, so this only matters to a reader pairing the two sets line by line.
     */
    public static final String lte_nbr_band = "LTE::Neighbor_Cell::LTE_Nbrs_Band";
    public static final String lte_nbr_earfcn = "LTE::Neighbor_Cell::LTE_Nbrs_EARFCN";
    public static final String lte_nbr_pci = "LTE::Neighbor_Cell::LTE_Nbrs_PCI";
    public static final String lte_nbr_rsrp = "LTE::Neighbor_Cell::LTE_Nbrs_RSRP";
    public static final String lte_nbr_rsrq = "LTE::Neighbor_Cell::LTE_Nbrs_RSRQ";
    /**
     * Neighbor keys are the only LTE keys in this class under the Neighbor_Cell group. Their last
     * part always begins LTE_Nbrs_, whichever measure it names.
     */
    public static final String lte_nbr_servtype = "LTE::Neighbor_Cell::LTE_Nbrs_ServingType";


    /**
     * Secondary-cell serving keys carry an extra SCC sub-group, which gives them four parts:
     * LTE::Serving_Cell::SCC::LTE_PCI_SCell4 splits into LTE, Serving_Cell, SCC and
     * LTE_PCI_SCell4. SCell4, SCell3 and SCell2 each have the same five keys: PCI, downlink
     * frequency, downlink EARFCN, downlink bandwidth and band. The cell number appears only inside
     * the last part.
     */
    public static final String lte_sc_scell4_pci = "LTE::Serving_Cell::SCC::LTE_PCI_SCell4";
    public static final String lte_sc_scell4_frequency_dl = "LTE::Serving_Cell::SCC::LTE_Frequency_SCell4_DL";
    public static final String lte_sc_scell4_earfcn_dl = "LTE::Serving_Cell::SCC::LTE_EARFCN_SCell4_DL";
    public static final String lte_sc_scell4_bandwidth_dl = "LTE::Serving_Cell::SCC::LTE_Bandwidth_SCell4_DL";
    public static final String lte_sc_scell4_band = "LTE::Serving_Cell::SCC::LTE_Band_SCell4";
    /**
     * SCell3's five keys differ from SCell4's only in the digit inside the last part, for instance
     * LTE_EARFCN_SCell3_DL against LTE_EARFCN_SCell4_DL. The band key ends at the cell name with
     * no direction suffix.
     */
    public static final String lte_sc_scell3_pci = "LTE::Serving_Cell::SCC::LTE_PCI_SCell3";
    public static final String lte_sc_scell3_frequency_dl = "LTE::Serving_Cell::SCC::LTE_Frequency_SCell3_DL";
    public static final String lte_sc_scell3_earfcn_dl = "LTE::Serving_Cell::SCC::LTE_EARFCN_SCell3_DL";
    public static final String lte_sc_scell3_bandwidth_dl = "LTE::Serving_Cell::SCC::LTE_Bandwidth_SCell3_DL";
    public static final String lte_sc_scell3_band = "LTE::Serving_Cell::SCC::LTE_Band_SCell3";
    /**
     * SCell2 repeats the five-key pattern. Like SCell3 and SCell4, it has no uplink frequency,
     * EARFCN, bandwidth or band key; those exist only for SCell1 and the PCell.
     */
    public static final String lte_sc_scell2_pci = "LTE::Serving_Cell::SCC::LTE_PCI_SCell2";
    public static final String lte_sc_scell2_frequency_dl = "LTE::Serving_Cell::SCC::LTE_Frequency_SCell2_DL";
    public static final String lte_sc_scell2_earfcn_dl = "LTE::Serving_Cell::SCC::LTE_EARFCN_SCell2_DL";
    public static final String lte_sc_scell2_bandwidth_dl = "LTE::Serving_Cell::SCC::LTE_Bandwidth_SCell2_DL";
    public static final String lte_sc_scell2_band = "LTE::Serving_Cell::SCC::LTE_Band_SCell2";
    /**
     * SCell1 has nine serving keys: the five downlink ones, plus uplink frequency, uplink EARFCN,
     * uplink bandwidth and an uplink band key, LTE_Band_SCell1_UL. The plain LTE_Band_SCell1
     * carries no direction, so the two band keys differ only by the trailing _UL.
     */
    public static final String lte_sc_scell1_pci = "LTE::Serving_Cell::SCC::LTE_PCI_SCell1";
    public static final String lte_sc_scell1_frequency_ul = "LTE::Serving_Cell::SCC::LTE_Frequency_SCell1_UL";
    public static final String lte_sc_scell1_frequency_dl = "LTE::Serving_Cell::SCC::LTE_Frequency_SCell1_DL";
    public static final String lte_sc_scell1_earfcn_ul = "LTE::Serving_Cell::SCC::LTE_EARFCN_SCell1_UL";
    public static final String lte_sc_scell1_earfcn_dl = "LTE::Serving_Cell::SCC::LTE_EARFCN_SCell1_DL";
    public static final String lte_sc_scell1_bandwidth_ul = "LTE::Serving_Cell::SCC::LTE_Bandwidth_SCell1_UL";
    public static final String lte_sc_scell1_bandwidth_dl = "LTE::Serving_Cell::SCC::LTE_Bandwidth_SCell1_DL";
    public static final String lte_sc_scell1_band = "LTE::Serving_Cell::SCC::LTE_Band_SCell1";
    public static final String lte_sc_scell1_band_ul = "LTE::Serving_Cell::SCC::LTE_Band_SCell1_UL";
    /**
     * PCell keys drop the SCC sub-group and have three parts, for example
     * LTE::Serving_Cell::LTE_PCI_PCell. Swapping only the cell name in an SCell key would give
     * LTE::Serving_Cell::SCC::LTE_PCI_PCell, which matches no constant. The PCell has the same
     * nine keys as SCell1, with UL and DL forms of frequency, EARFCN and bandwidth, and two band
     * keys.
     */
    public static final String lte_sc_pcell_pci = "LTE::Serving_Cell::LTE_PCI_PCell";
    public static final String lte_sc_pcell_frequency_ul = "LTE::Serving_Cell::LTE_Frequency_PCell_UL";
    public static final String lte_sc_pcell_frequency_dl = "LTE::Serving_Cell::LTE_Frequency_PCell_DL";
    public static final String lte_sc_pcell_earfcn_dl = "LTE::Serving_Cell::LTE_EARFCN_PCell_DL";
    public static final String lte_sc_pcell_earfcn_ul = "LTE::Serving_Cell::LTE_EARFCN_PCell_UL";
    public static final String lte_sc_pcell_bandwidth_ul = "LTE::Serving_Cell::LTE_Bandwidth_PCell_UL";
    public static final String lte_sc_pcell_bandwidth_dl = "LTE::Serving_Cell::LTE_Bandwidth_PCell_DL";
    public static final String lte_sc_pcell_band = "LTE::Serving_Cell::LTE_Band_PCell";
    public static final String lte_sc_pcell_band_ul = "LTE::Serving_Cell::LTE_Band_PCell_UL";
    /**
     * LTE_QHyst sits in Serving_Cell with no cell name in it, unlike the per-cell keys declared
     * before it.
     */
    public static final String lte_sc_qhyst = "LTE::Serving_Cell::LTE_QHyst";
    /**
     * Session keys follow LTE::Session_Management::ESM_<measure>_Session_<n>, where n is 1, 2 or
     * 3. Each session has 13 keys: APN, IP address, bearer ID, bearer state, context type, active
     * P-CSCF, QCI, and AMBR, GBR and MBR for both DL and UL. That makes 39 session keys in all. No
     * key here names a fourth session.
     */
    public static final String lte_sm_apn_s1 = "LTE::Session_Management::ESM_APN_Session_1";
    /**
     * IMS_P_CSCF_1 and IMS_P_CSCF_2 are not per-session keys: no Session word comes before the
     * digit, and the fields call them primary and secondary. They are separate from
     * ESM_P_CSCF_Active_Session_1 to _3 further down.
     */
    public static final String lte_sm_ip_cscf_primary = "LTE::Session_Management::IMS_P_CSCF_1";
    public static final String lte_sm_ip_cscf_secondary = "LTE::Session_Management::IMS_P_CSCF_2";
    public static final String lte_sm_ip_s1 = "LTE::Session_Management::ESM_IP_Address_Session_1";
    public static final String lte_sm_ambr_dl_s1 = "LTE::Session_Management::ESM_AMBR_DL_Session_1";
    public static final String lte_sm_gbr_dl_s1 = "LTE::Session_Management::ESM_GBR_DL_Session_1";
    public static final String lte_sm_mbr_dl_s1 = "LTE::Session_Management::ESM_MBR_DL_Session_1";
    public static final String lte_sm_bear_id_s1 = "LTE::Session_Management::ESM_BearerID_Session_1";
    /**
     * Session 2 keys start here in the same shape as session 1. Only the final digit changes:
     * ESM_APN_Session_1 becomes ESM_APN_Session_2.
     */
    public static final String lte_sm_apn_s2 = "LTE::Session_Management::ESM_APN_Session_2";
    public static final String lte_sm_ip_s2 = "LTE::Session_Management::ESM_IP_Address_Session_2";
    public static final String lte_sm_gbr_dl_s2 = "LTE::Session_Management::ESM_GBR_DL_Session_2";
    public static final String lte_sm_mbr_dl_s2 = "LTE::Session_Management::ESM_MBR_DL_Session_2";
    public static final String lte_sm_bear_id_s2 = "LTE::Session_Management::ESM_BearerID_Session_2";
    public static final String lte_sm_ambr_dl_s2 = "LTE::Session_Management::ESM_AMBR_DL_Session_2";
    /**
     * From here the keys are grouped by measure rather than by session, so the three keys for one
     * measure, such as ESM_AMBR_UL_Session_1 to _3, sit together while one session's keys are
     * scattered. Searching for the _Session_<n> ending finds all 13 keys of a session.
     */
    public static final String lte_sm_ambr_dl_s3 = "LTE::Session_Management::ESM_AMBR_DL_Session_3";
    public static final String lte_sm_ambr_ul_s1 = "LTE::Session_Management::ESM_AMBR_UL_Session_1";
    public static final String lte_sm_ambr_ul_s2 = "LTE::Session_Management::ESM_AMBR_UL_Session_2";
    public static final String lte_sm_ambr_ul_s3 = "LTE::Session_Management::ESM_AMBR_UL_Session_3";
    public static final String lte_sm_apn_s3 = "LTE::Session_Management::ESM_APN_Session_3";
    public static final String lte_sm_bear_id_s3 = "LTE::Session_Management::ESM_BearerID_Session_3";
    /**
     * Bearer state, context type and active P-CSCF keys exist for all three sessions. The P-CSCF
     * keys end _Active_Session_<n>, so their last part has one more word than most session keys.
     */
    public static final String lte_sm_bear_state_s1 = "LTE::Session_Management::ESM_BearerState_Session_1";
    public static final String lte_sm_bear_state_s2 = "LTE::Session_Management::ESM_BearerState_Session_2";
    public static final String lte_sm_bear_state_s3 = "LTE::Session_Management::ESM_BearerState_Session_3";
    public static final String lte_sm_context_type_s1 = "LTE::Session_Management::ESM_ContextType_Session_1";
    public static final String lte_sm_context_type_s2 = "LTE::Session_Management::ESM_ContextType_Session_2";
    public static final String lte_sm_context_type_s3 = "LTE::Session_Management::ESM_ContextType_Session_3";
    public static final String lte_sm_cscf_p_s1 = "LTE::Session_Management::ESM_P_CSCF_Active_Session_1";
    public static final String lte_sm_cscf_p_s2 = "LTE::Session_Management::ESM_P_CSCF_Active_Session_2";
    public static final String lte_sm_cscf_p_s3 = "LTE::Session_Management::ESM_P_CSCF_Active_Session_3";
    /**
     * Each session has six rate keys, AMBR, GBR and MBR in each direction. For session 3 they are
     * ESM_AMBR_DL_Session_3, ESM_AMBR_UL_Session_3, ESM_GBR_DL_Session_3, ESM_GBR_UL_Session_3,
     * ESM_MBR_DL_Session_3 and ESM_MBR_UL_Session_3.
     */
    public static final String lte_sm_gbr_dl_s3 = "LTE::Session_Management::ESM_GBR_DL_Session_3";
    public static final String lte_sm_gbr_ul_s1 = "LTE::Session_Management::ESM_GBR_UL_Session_1";
    public static final String lte_sm_gbr_ul_s2 = "LTE::Session_Management::ESM_GBR_UL_Session_2";
    public static final String lte_sm_gbr_ul_s3 = "LTE::Session_Management::ESM_GBR_UL_Session_3";
    public static final String lte_sm_ip_s3 = "LTE::Session_Management::ESM_IP_Address_Session_3";
    public static final String lte_sm_mbr_dl_s3 = "LTE::Session_Management::ESM_MBR_DL_Session_3";
    public static final String lte_sm_mbr_ul_s1 = "LTE::Session_Management::ESM_MBR_UL_Session_1";
    public static final String lte_sm_mbr_ul_s2 = "LTE::Session_Management::ESM_MBR_UL_Session_2";
    public static final String lte_sm_mbr_ul_s3 = "LTE::Session_Management::ESM_MBR_UL_Session_3";
    /**
     * The QCI keys close the session set and bring each session to 13 keys.
     */
    public static final String lte_sm_qci_s1 = "LTE::Session_Management::ESM_QCI_Session_1";
    public static final String lte_sm_qci_s2 = "LTE::Session_Management::ESM_QCI_Session_2";
    public static final String lte_sm_qci_s3 = "LTE::Session_Management::ESM_QCI_Session_3";
    /**
     * Three identity keys follow in Serving_Cell: the ECI, whose last part starts LTE_Uu_RRC_, and
     * the MCC and MNC, whose last parts start GUTI_. The group part does not repeat the prefix of
     * the name, so a key's group cannot be read off its last part.
     */
    public static final String lte_sc_eci = "LTE::Serving_Cell::LTE_Uu_RRC_ECI";
    public static final String lte_sc_mcc = "LTE::Serving_Cell::GUTI_MCC";
    public static final String lte_sc_mnc = "LTE::Serving_Cell::GUTI_MNC";
    /**
     * NB-IoT cell keys share the Cell_Measurements group with the LTE_Cells_ keys and differ from
     * them only by the NBIoT_Cells_ prefix. They cover RSRP, band, EARFCN, PCI and serving type,
     * five of the six LTE measures; there is no RSRQ key.
     */
    public static final String lte_cm_nb_rsrp = "LTE::Cell_Measurements::NBIoT_Cells_RSRP";
    public static final String lte_cm_nb_band = "LTE::Cell_Measurements::NBIoT_Cells_Band";
    public static final String lte_cm_nb_earfcn = "LTE::Cell_Measurements::NBIoT_Cells_EARFCN";
    public static final String lte_cm_nb_pci = "LTE::Cell_Measurements::NBIoT_Cells_PCI";
    public static final String lte_cm_nb_servingtype = "LTE::Cell_Measurements::NBIoT_Cells_ServingType";
    /**
     * PCell signal keys (RSRP, RSRQ, RSSI, SINR) have three parts, as in
     * LTE::Downlink_Measurements::LTE_RSRP_PCell. The same measures for secondary cells sit one
     * level deeper under SCC, as in LTE::Downlink_Measurements::SCC::LTE_RSRP_SCell2. Neither form
     * ends in _DL.
     */
    public static final String lte_dm_pcell_rsrp = "LTE::Downlink_Measurements::LTE_RSRP_PCell";
    public static final String lte_dm_pcell_rsrq = "LTE::Downlink_Measurements::LTE_RSRQ_PCell";
    public static final String lte_dm_pcell_rssi = "LTE::Downlink_Measurements::LTE_RSSI_PCell";
    public static final String lte_dm_pcell_sinr = "LTE::Downlink_Measurements::LTE_SINR_PCell";

    /**
     * There are 18 VoLTE keys, all under LTE::VoLTE. These first four cover technology mode, call
     * type, payload size and latency; the rest come much later. lte_volte_rat maps to
     * VoLTE_Technology_Mode and lte_volte_payloadlength to VoLTE_PayloadSize, so the field name is
     * not a reliable guide to the key text.
     */
    public static final String lte_volte_rat = "LTE::VoLTE::VoLTE_Technology_Mode";
    public static final String lte_volte_call_type = "LTE::VoLTE::VoLTE_CallType";
    public static final String lte_volte_payloadlength = "LTE::VoLTE::VoLTE_PayloadSize";
    public static final String lte_volte_latency = "LTE::VoLTE::VoLTE_Latency";


    /**
     * The PCell downlink block under PCC has 24 keys. SCell1 and SCell4 repeat exactly these 24
     * under SCC, and SCell2 and SCell3 add four signal keys for 28. A key in these blocks is
     * LTE::Downlink_Measurements::, then PCC or SCC, then ::LTE_<measure>_<cell>, mostly ending
     * _DL. The PCell's MCS for codeword 0 is ...PCC::LTE_MCS_Cwd0_PCell_DL and SCell3's is
     * ...SCC::LTE_MCS_Cwd0_SCell3_DL.
     */
    public static final String lte_dm_pcell_throughput_cwd0 = "LTE::Downlink_Measurements::PCC::LTE_Throughput_L1_Cwd0_PCell_DL";
    public static final String lte_dm_pcell_throughput_cwd1 = "LTE::Downlink_Measurements::PCC::LTE_Throughput_L1_Cwd1_PCell_DL";
    /**
     * Each cell has four throughput keys: codeword 0, codeword 1, an aggregate and a plain one.
     * The aggregate key is LTE_AggThroughput_L1_<cell>_DL and the plain one,
     * lte_dm_pcell_throughput below, is LTE_Throughput_L1_<cell>_DL. They differ only by Agg, so
     * picking the wrong field gives a different key.
     */
    public static final String lte_dm_pcell_throughput_cwd_total = "LTE::Downlink_Measurements::PCC::LTE_AggThroughput_L1_PCell_DL";
    /**
     * Not every key in the block ends in _DL. The antenna-count keys (LTE_AntennaNum_Tx_PCell,
     * LTE_AntennaNum_Rx_PCell) and the CQI keys (LTE_CQI_Cwd0_PCell, LTE_CQI_Cwd1_PCell) stop at
     * the cell name. The same is true in every SCell block, so building keys by always appending
     * _DL would miss these four per cell.
     */
    public static final String lte_dm_pcell_txantnum = "LTE::Downlink_Measurements::PCC::LTE_AntennaNum_Tx_PCell";
    public static final String lte_dm_pcell_rxantnum = "LTE::Downlink_Measurements::PCC::LTE_AntennaNum_Rx_PCell";
    /**
     * LTE_TxMode_<cell>_DL here is a different key from LTE_Reported_TxMode_<cell> further down;
     * both exist for the PCell and for SCell1 to SCell4. Modulation and MCS each come once per
     * codeword, Cwd0 and Cwd1, giving two keys of each per cell.
     */
    public static final String lte_dm_pcell_transmode = "LTE::Downlink_Measurements::PCC::LTE_TxMode_PCell_DL";
    public static final String lte_dm_pcell_mod_cwd0 = "LTE::Downlink_Measurements::PCC::LTE_Modulation_Cwd0_PCell_DL";
    public static final String lte_dm_pcell_mod_cwd1 = "LTE::Downlink_Measurements::PCC::LTE_Modulation_Cwd1_PCell_DL";
    public static final String lte_dm_pcell_mcs_cwd0 = "LTE::Downlink_Measurements::PCC::LTE_MCS_Cwd0_PCell_DL";
    public static final String lte_dm_pcell_mcs_cwd1 = "LTE::Downlink_Measurements::PCC::LTE_MCS_Cwd1_PCell_DL";
    public static final String lte_dm_pcell_cqi_cwd0 = "LTE::Downlink_Measurements::PCC::LTE_CQI_Cwd0_PCell";
    public static final String lte_dm_pcell_cqi_cwd1 = "LTE::Downlink_Measurements::PCC::LTE_CQI_Cwd1_PCell";
    /**
     * The per-cell RB count, plain throughput, spatial rank and BLER keys each name one cell.
     * LTE_RB_Num_DL and LTE_BLER_DL further down name none, and they are separate keys.
     */
    public static final String lte_dm_pcell_rbnum = "LTE::Downlink_Measurements::PCC::LTE_RB_Num_PCell_DL";
    public static final String lte_dm_pcell_throughput = "LTE::Downlink_Measurements::PCC::LTE_Throughput_L1_PCell_DL";
    public static final String lte_dm_pcell_spatialrank = "LTE::Downlink_Measurements::PCC::LTE_SpatialRank_PCell_DL";
    public static final String lte_dm_pcell_bler = "LTE::Downlink_Measurements::PCC::LTE_BLER_PCell_DL";
    /**
     * Every cell has four rank-usage keys (Rank1Usage to Rank4Usage) and four modulation-usage
     * keys (QPSK, 16QAM, 64QAM, 256QAM). The fields write these as _16qusage and similar, while
     * the keys spell out ModulationUsage_16QAM.
     */
    public static final String lte_dm_pcell_rank1_usage = "LTE::Downlink_Measurements::PCC::LTE_Rank1Usage_PCell_DL";
    public static final String lte_dm_pcell_rank2_usage = "LTE::Downlink_Measurements::PCC::LTE_Rank2Usage_PCell_DL";
    public static final String lte_dm_pcell_rank3_usage = "LTE::Downlink_Measurements::PCC::LTE_Rank3Usage_PCell_DL";
    public static final String lte_dm_pcell_rank4_usage = "LTE::Downlink_Measurements::PCC::LTE_Rank4Usage_PCell_DL";
    public static final String lte_dm_pcell_16qusage = "LTE::Downlink_Measurements::PCC::LTE_ModulationUsage_16QAM_PCell_DL";
    public static final String lte_dm_pcell_64qusage = "LTE::Downlink_Measurements::PCC::LTE_ModulationUsage_64QAM_PCell_DL";
    public static final String lte_dm_pcell_256qusage = "LTE::Downlink_Measurements::PCC::LTE_ModulationUsage_256QAM_PCell_DL";
    public static final String lte_dm_pcell_qpskusage = "LTE::Downlink_Measurements::PCC::LTE_ModulationUsage_QPSK_PCell_DL";
    /**
     * SCell1's block repeats the PCell's 24 keys, with SCC in place of PCC and SCell1 in place of
     * PCell in the last part. Its RSRP, RSRQ, RSSI and SINR keys are not in this run; they come
     * after SCell4's block.
     */
    public static final String lte_dm_scell1_throughput_cwd0 = "LTE::Downlink_Measurements::SCC::LTE_Throughput_L1_Cwd0_SCell1_DL";
    public static final String lte_dm_scell1_throughput_cwd1 = "LTE::Downlink_Measurements::SCC::LTE_Throughput_L1_Cwd1_SCell1_DL";
    public static final String lte_dm_scell1_throughput_cwd_total = "LTE::Downlink_Measurements::SCC::LTE_AggThroughput_L1_SCell1_DL";
    public static final String lte_dm_scell1_txantnum = "LTE::Downlink_Measurements::SCC::LTE_AntennaNum_Tx_SCell1";
    public static final String lte_dm_scell1_rxantnum = "LTE::Downlink_Measurements::SCC::LTE_AntennaNum_Rx_SCell1";
    public static final String lte_dm_scell1_transmode = "LTE::Downlink_Measurements::SCC::LTE_TxMode_SCell1_DL";
    public static final String lte_dm_scell1_mod_cwd0 = "LTE::Downlink_Measurements::SCC::LTE_Modulation_Cwd0_SCell1_DL";
    public static final String lte_dm_scell1_mod_cwd1 = "LTE::Downlink_Measurements::SCC::LTE_Modulation_Cwd1_SCell1_DL";
    public static final String lte_dm_scell1_mcs_cwd0 = "LTE::Downlink_Measurements::SCC::LTE_MCS_Cwd0_SCell1_DL";
    public static final String lte_dm_scell1_mcs_cwd1 = "LTE::Downlink_Measurements::SCC::LTE_MCS_Cwd1_SCell1_DL";
    public static final String lte_dm_scell1_cqi_cwd0 = "LTE::Downlink_Measurements::SCC::LTE_CQI_Cwd0_SCell1";
    public static final String lte_dm_scell1_cqi_cwd1 = "LTE::Downlink_Measurements::SCC::LTE_CQI_Cwd1_SCell1";
    public static final String lte_dm_scell1_rbnum = "LTE::Downlink_Measurements::SCC::LTE_RB_Num_SCell1_DL";
    public static final String lte_dm_scell1_throughput = "LTE::Downlink_Measurements::SCC::LTE_Throughput_L1_SCell1_DL";
    public static final String lte_dm_scell1_spatialrank = "LTE::Downlink_Measurements::SCC::LTE_SpatialRank_SCell1_DL";
    public static final String lte_dm_scell1_bler = "LTE::Downlink_Measurements::SCC::LTE_BLER_SCell1_DL";
    public static final String lte_dm_scell1_rank1_usage = "LTE::Downlink_Measurements::SCC::LTE_Rank1Usage_SCell1_DL";
    public static final String lte_dm_scell1_rank2_usage = "LTE::Downlink_Measurements::SCC::LTE_Rank2Usage_SCell1_DL";
    public static final String lte_dm_scell1_rank3_usage = "LTE::Downlink_Measurements::SCC::LTE_Rank3Usage_SCell1_DL";
    public static final String lte_dm_scell1_rank4_usage = "LTE::Downlink_Measurements::SCC::LTE_Rank4Usage_SCell1_DL";
    public static final String lte_dm_scell1_16qusage = "LTE::Downlink_Measurements::SCC::LTE_ModulationUsage_16QAM_SCell1_DL";
    public static final String lte_dm_scell1_64qusage = "LTE::Downlink_Measurements::SCC::LTE_ModulationUsage_64QAM_SCell1_DL";
    public static final String lte_dm_scell1_256qusage = "LTE::Downlink_Measurements::SCC::LTE_ModulationUsage_256QAM_SCell1_DL";
    public static final String lte_dm_scell1_qpskusage = "LTE::Downlink_Measurements::SCC::LTE_ModulationUsage_QPSK_SCell1_DL";
    /**
     * SCell2's block has 28 keys: the 24 shared names plus RSRP, RSRQ, RSSI and SINR, placed right
     * after the spatial-rank key. Once the keys declared later are counted, each of SCell1 to
     * SCell4 has the same 28 names; only their positions in the class differ.
     */
    public static final String lte_dm_scell2_throughput_cwd0 = "LTE::Downlink_Measurements::SCC::LTE_Throughput_L1_Cwd0_SCell2_DL";
    public static final String lte_dm_scell2_throughput_cwd1 = "LTE::Downlink_Measurements::SCC::LTE_Throughput_L1_Cwd1_SCell2_DL";
    public static final String lte_dm_scell2_throughput_cwd_total = "LTE::Downlink_Measurements::SCC::LTE_AggThroughput_L1_SCell2_DL";
    public static final String lte_dm_scell2_txantnum = "LTE::Downlink_Measurements::SCC::LTE_AntennaNum_Tx_SCell2";
    public static final String lte_dm_scell2_rxantnum = "LTE::Downlink_Measurements::SCC::LTE_AntennaNum_Rx_SCell2";
    public static final String lte_dm_scell2_transmode = "LTE::Downlink_Measurements::SCC::LTE_TxMode_SCell2_DL";
    public static final String lte_dm_scell2_mod_cwd0 = "LTE::Downlink_Measurements::SCC::LTE_Modulation_Cwd0_SCell2_DL";
    public static final String lte_dm_scell2_mod_cwd1 = "LTE::Downlink_Measurements::SCC::LTE_Modulation_Cwd1_SCell2_DL";
    public static final String lte_dm_scell2_mcs_cwd0 = "LTE::Downlink_Measurements::SCC::LTE_MCS_Cwd0_SCell2_DL";
    public static final String lte_dm_scell2_mcs_cwd1 = "LTE::Downlink_Measurements::SCC::LTE_MCS_Cwd1_SCell2_DL";
    public static final String lte_dm_scell2_cqi_cwd0 = "LTE::Downlink_Measurements::SCC::LTE_CQI_Cwd0_SCell2";
    public static final String lte_dm_scell2_cqi_cwd1 = "LTE::Downlink_Measurements::SCC::LTE_CQI_Cwd1_SCell2";
    public static final String lte_dm_scell2_rbnum = "LTE::Downlink_Measurements::SCC::LTE_RB_Num_SCell2_DL";
    public static final String lte_dm_scell2_throughput = "LTE::Downlink_Measurements::SCC::LTE_Throughput_L1_SCell2_DL";
    public static final String lte_dm_scell2_spatialrank = "LTE::Downlink_Measurements::SCC::LTE_SpatialRank_SCell2_DL";
    /**
     * These four signal keys end in _SCell2 with no _DL. That matches the form of the PCell signal
     * keys, apart from the extra SCC part.
     */
    public static final String lte_dm_scell2_rsrp = "LTE::Downlink_Measurements::SCC::LTE_RSRP_SCell2";
    public static final String lte_dm_scell2_rsrq = "LTE::Downlink_Measurements::SCC::LTE_RSRQ_SCell2";
    public static final String lte_dm_scell2_rssi = "LTE::Downlink_Measurements::SCC::LTE_RSSI_SCell2";
    public static final String lte_dm_scell2_sinr = "LTE::Downlink_Measurements::SCC::LTE_SINR_SCell2";
    public static final String lte_dm_scell2_bler = "LTE::Downlink_Measurements::SCC::LTE_BLER_SCell2_DL";
    public static final String lte_dm_scell2_rank1_usage = "LTE::Downlink_Measurements::SCC::LTE_Rank1Usage_SCell2_DL";
    public static final String lte_dm_scell2_rank2_usage = "LTE::Downlink_Measurements::SCC::LTE_Rank2Usage_SCell2_DL";
    public static final String lte_dm_scell2_rank3_usage = "LTE::Downlink_Measurements::SCC::LTE_Rank3Usage_SCell2_DL";
    public static final String lte_dm_scell2_rank4_usage = "LTE::Downlink_Measurements::SCC::LTE_Rank4Usage_SCell2_DL";
    public static final String lte_dm_scell2_16qusage = "LTE::Downlink_Measurements::SCC::LTE_ModulationUsage_16QAM_SCell2_DL";
    public static final String lte_dm_scell2_64qusage = "LTE::Downlink_Measurements::SCC::LTE_ModulationUsage_64QAM_SCell2_DL";
    public static final String lte_dm_scell2_256qusage = "LTE::Downlink_Measurements::SCC::LTE_ModulationUsage_256QAM_SCell2_DL";
    public static final String lte_dm_scell2_qpskusage = "LTE::Downlink_Measurements::SCC::LTE_ModulationUsage_QPSK_SCell2_DL";
    /**
     * SCell3's block mirrors SCell2's 28 keys, with the four signal keys inside the block after
     * the spatial-rank key.
     */
    public static final String lte_dm_scell3_throughput_cwd0 = "LTE::Downlink_Measurements::SCC::LTE_Throughput_L1_Cwd0_SCell3_DL";
    public static final String lte_dm_scell3_throughput_cwd1 = "LTE::Downlink_Measurements::SCC::LTE_Throughput_L1_Cwd1_SCell3_DL";
    public static final String lte_dm_scell3_throughput_cwd_total = "LTE::Downlink_Measurements::SCC::LTE_AggThroughput_L1_SCell3_DL";
    public static final String lte_dm_scell3_txantnum = "LTE::Downlink_Measurements::SCC::LTE_AntennaNum_Tx_SCell3";
    public static final String lte_dm_scell3_rxantnum = "LTE::Downlink_Measurements::SCC::LTE_AntennaNum_Rx_SCell3";
    public static final String lte_dm_scell3_transmode = "LTE::Downlink_Measurements::SCC::LTE_TxMode_SCell3_DL";
    public static final String lte_dm_scell3_mod_cwd0 = "LTE::Downlink_Measurements::SCC::LTE_Modulation_Cwd0_SCell3_DL";
    public static final String lte_dm_scell3_mod_cwd1 = "LTE::Downlink_Measurements::SCC::LTE_Modulation_Cwd1_SCell3_DL";
    public static final String lte_dm_scell3_mcs_cwd0 = "LTE::Downlink_Measurements::SCC::LTE_MCS_Cwd0_SCell3_DL";
    public static final String lte_dm_scell3_mcs_cwd1 = "LTE::Downlink_Measurements::SCC::LTE_MCS_Cwd1_SCell3_DL";
    public static final String lte_dm_scell3_cqi_cwd0 = "LTE::Downlink_Measurements::SCC::LTE_CQI_Cwd0_SCell3";
    public static final String lte_dm_scell3_cqi_cwd1 = "LTE::Downlink_Measurements::SCC::LTE_CQI_Cwd1_SCell3";
    public static final String lte_dm_scell3_rbnum = "LTE::Downlink_Measurements::SCC::LTE_RB_Num_SCell3_DL";
    public static final String lte_dm_scell3_throughput = "LTE::Downlink_Measurements::SCC::LTE_Throughput_L1_SCell3_DL";
    public static final String lte_dm_scell3_spatialrank = "LTE::Downlink_Measurements::SCC::LTE_SpatialRank_SCell3_DL";
    /**
     * SCell3's signal keys sit in the same position as SCell2's, so the two blocks line up line
     * for line when compared.
     */
    public static final String lte_dm_scell3_rsrp = "LTE::Downlink_Measurements::SCC::LTE_RSRP_SCell3";
    public static final String lte_dm_scell3_rsrq = "LTE::Downlink_Measurements::SCC::LTE_RSRQ_SCell3";
    public static final String lte_dm_scell3_rssi = "LTE::Downlink_Measurements::SCC::LTE_RSSI_SCell3";
    public static final String lte_dm_scell3_sinr = "LTE::Downlink_Measurements::SCC::LTE_SINR_SCell3";
    public static final String lte_dm_scell3_bler = "LTE::Downlink_Measurements::SCC::LTE_BLER_SCell3_DL";
    public static final String lte_dm_scell3_rank1_usage = "LTE::Downlink_Measurements::SCC::LTE_Rank1Usage_SCell3_DL";
    public static final String lte_dm_scell3_rank2_usage = "LTE::Downlink_Measurements::SCC::LTE_Rank2Usage_SCell3_DL";
    public static final String lte_dm_scell3_rank3_usage = "LTE::Downlink_Measurements::SCC::LTE_Rank3Usage_SCell3_DL";
    public static final String lte_dm_scell3_rank4_usage = "LTE::Downlink_Measurements::SCC::LTE_Rank4Usage_SCell3_DL";
    public static final String lte_dm_scell3_16qusage = "LTE::Downlink_Measurements::SCC::LTE_ModulationUsage_16QAM_SCell3_DL";
    public static final String lte_dm_scell3_64qusage = "LTE::Downlink_Measurements::SCC::LTE_ModulationUsage_64QAM_SCell3_DL";
    public static final String lte_dm_scell3_256qusage = "LTE::Downlink_Measurements::SCC::LTE_ModulationUsage_256QAM_SCell3_DL";
    public static final String lte_dm_scell3_qpskusage = "LTE::Downlink_Measurements::SCC::LTE_ModulationUsage_QPSK_SCell3_DL";
    /**
     * SCell4's block is the 24-key form again. Its RSRP, RSRQ, RSSI and SINR keys follow right
     * after it, together with SCell1's.
     */
    public static final String lte_dm_scell4_throughput_cwd0 = "LTE::Downlink_Measurements::SCC::LTE_Throughput_L1_Cwd0_SCell4_DL";
    public static final String lte_dm_scell4_throughput_cwd1 = "LTE::Downlink_Measurements::SCC::LTE_Throughput_L1_Cwd1_SCell4_DL";
    public static final String lte_dm_scell4_throughput_cwd_total = "LTE::Downlink_Measurements::SCC::LTE_AggThroughput_L1_SCell4_DL";
    public static final String lte_dm_scell4_txantnum = "LTE::Downlink_Measurements::SCC::LTE_AntennaNum_Tx_SCell4";
    public static final String lte_dm_scell4_rxantnum = "LTE::Downlink_Measurements::SCC::LTE_AntennaNum_Rx_SCell4";
    public static final String lte_dm_scell4_transmode = "LTE::Downlink_Measurements::SCC::LTE_TxMode_SCell4_DL";
    public static final String lte_dm_scell4_mod_cwd0 = "LTE::Downlink_Measurements::SCC::LTE_Modulation_Cwd0_SCell4_DL";
    public static final String lte_dm_scell4_mod_cwd1 = "LTE::Downlink_Measurements::SCC::LTE_Modulation_Cwd1_SCell4_DL";
    public static final String lte_dm_scell4_mcs_cwd0 = "LTE::Downlink_Measurements::SCC::LTE_MCS_Cwd0_SCell4_DL";
    public static final String lte_dm_scell4_mcs_cwd1 = "LTE::Downlink_Measurements::SCC::LTE_MCS_Cwd1_SCell4_DL";
    public static final String lte_dm_scell4_cqi_cwd0 = "LTE::Downlink_Measurements::SCC::LTE_CQI_Cwd0_SCell4";
    public static final String lte_dm_scell4_cqi_cwd1 = "LTE::Downlink_Measurements::SCC::LTE_CQI_Cwd1_SCell4";
    public static final String lte_dm_scell4_rbnum = "LTE::Downlink_Measurements::SCC::LTE_RB_Num_SCell4_DL";
    public static final String lte_dm_scell4_throughput = "LTE::Downlink_Measurements::SCC::LTE_Throughput_L1_SCell4_DL";
    public static final String lte_dm_scell4_spatialrank = "LTE::Downlink_Measurements::SCC::LTE_SpatialRank_SCell4_DL";
    public static final String lte_dm_scell4_bler = "LTE::Downlink_Measurements::SCC::LTE_BLER_SCell4_DL";
    public static final String lte_dm_scell4_rank1_usage = "LTE::Downlink_Measurements::SCC::LTE_Rank1Usage_SCell4_DL";
    public static final String lte_dm_scell4_rank2_usage = "LTE::Downlink_Measurements::SCC::LTE_Rank2Usage_SCell4_DL";
    public static final String lte_dm_scell4_rank3_usage = "LTE::Downlink_Measurements::SCC::LTE_Rank3Usage_SCell4_DL";
    public static final String lte_dm_scell4_rank4_usage = "LTE::Downlink_Measurements::SCC::LTE_Rank4Usage_SCell4_DL";
    public static final String lte_dm_scell4_16qusage = "LTE::Downlink_Measurements::SCC::LTE_ModulationUsage_16QAM_SCell4_DL";
    public static final String lte_dm_scell4_64qusage = "LTE::Downlink_Measurements::SCC::LTE_ModulationUsage_64QAM_SCell4_DL";
    public static final String lte_dm_scell4_256qusage = "LTE::Downlink_Measurements::SCC::LTE_ModulationUsage_256QAM_SCell4_DL";
    public static final String lte_dm_scell4_qpskusage = "LTE::Downlink_Measurements::SCC::LTE_ModulationUsage_QPSK_SCell4_DL";
    /**
     * The SCell1 and SCell4 signal keys here complete the set. Each of SCell1 to SCell4 now has
     * RSRP, RSRQ, RSSI and SINR, and with the PCell's three-part keys there are five keys for each
     * of those four measures.
     */
    public static final String lte_dm_scell1_rsrp = "LTE::Downlink_Measurements::SCC::LTE_RSRP_SCell1";
    public static final String lte_dm_scell1_rsrq = "LTE::Downlink_Measurements::SCC::LTE_RSRQ_SCell1";
    public static final String lte_dm_scell1_rssi = "LTE::Downlink_Measurements::SCC::LTE_RSSI_SCell1";
    public static final String lte_dm_scell1_sinr = "LTE::Downlink_Measurements::SCC::LTE_SINR_SCell1";
    public static final String lte_dm_scell4_rsrp = "LTE::Downlink_Measurements::SCC::LTE_RSRP_SCell4";
    public static final String lte_dm_scell4_rsrq = "LTE::Downlink_Measurements::SCC::LTE_RSRQ_SCell4";
    public static final String lte_dm_scell4_rssi = "LTE::Downlink_Measurements::SCC::LTE_RSSI_SCell4";
    public static final String lte_dm_scell4_sinr = "LTE::Downlink_Measurements::SCC::LTE_SINR_SCell4";
    /**
     * Downlink keys that name no cell have three parts and no PCC or SCC part, for example
     * LTE::Downlink_Measurements::LTE_BLER_DL. lte_dm_mcs_dl maps to LTE_MCS_Average_DL, so the
     * key names an average although the field does not.
     */
    public static final String lte_dm_tb_size_dl = "LTE::Downlink_Measurements::LTE_TB_Size_DL";
    public static final String lte_dm_mcs_dl = "LTE::Downlink_Measurements::LTE_MCS_Average_DL";
    public static final String lte_dm_modulation_dl = "LTE::Downlink_Measurements::LTE_Modulation_DL";
    /**
     * The NACK and ACK rate keys are a pair that differ only by the leading N. They name no cell,
     * unlike the per-cell BLER keys.
     */
    public static final String lte_dm_nack_rate = "LTE::Downlink_Measurements::LTE_NACK_Rate_DL";
    public static final String lte_dm_ack_rate = "LTE::Downlink_Measurements::LTE_ACK_Rate_DL";
    public static final String lte_dm_bler_dl = "LTE::Downlink_Measurements::LTE_BLER_DL";
    public static final String lte_dm_rb_num_dl = "LTE::Downlink_Measurements::LTE_RB_Num_DL";
    /**
     * Four downlink throughput keys differ by layer: MAC, L1 (LTE_Throughput_L1_DL), PDCP and RLC.
     * The L1 key uses the same wording as the per-cell LTE_Throughput_L1_<cell>_DL keys but has no
     * cell name and no sub-group.
     */
    public static final String lte_dm_throughput_mac_dl = "LTE::Downlink_Measurements::LTE_MAC_Throughput_DL";
    public static final String lte_dm_throughput_dl = "LTE::Downlink_Measurements::LTE_Throughput_L1_DL";
    public static final String lte_dm_throughput_pdcp_dl = "LTE::Downlink_Measurements::LTE_PDCP_Throughput_DL";
    public static final String lte_dm_throughput_rlc_dl = "LTE::Downlink_Measurements::LTE_RLC_Throughput_DL";
    /**
     * Layer count and reported transmission mode form a pair for each of the PCell and SCell1 to
     * SCell4, ten keys in all. The layer keys end in _DL and the reported-mode keys do not, as in
     * LTE_Layer_Num_SCell2_DL beside LTE_Reported_TxMode_SCell2.
     */
    public static final String lte_dm_layer_num_pcell = "LTE::Downlink_Measurements::PCC::LTE_Layer_Num_PCell_DL";
    public static final String lte_dm_reported_tm_pcell = "LTE::Downlink_Measurements::PCC::LTE_Reported_TxMode_PCell";
    public static final String lte_dm_layer_num_scell1 = "LTE::Downlink_Measurements::SCC::LTE_Layer_Num_SCell1_DL";
    public static final String lte_dm_reported_tm_scell1 = "LTE::Downlink_Measurements::SCC::LTE_Reported_TxMode_SCell1";
    public static final String lte_dm_layer_num_scell2 = "LTE::Downlink_Measurements::SCC::LTE_Layer_Num_SCell2_DL";
    public static final String lte_dm_reported_tm_scell2 = "LTE::Downlink_Measurements::SCC::LTE_Reported_TxMode_SCell2";
    public static final String lte_dm_layer_num_scell3 = "LTE::Downlink_Measurements::SCC::LTE_Layer_Num_SCell3_DL";
    public static final String lte_dm_reported_tm_scell3 = "LTE::Downlink_Measurements::SCC::LTE_Reported_TxMode_SCell3";
    public static final String lte_dm_layer_num_scell4 = "LTE::Downlink_Measurements::SCC::LTE_Layer_Num_SCell4_DL";
    public static final String lte_dm_reported_tm_scell4 = "LTE::Downlink_Measurements::SCC::LTE_Reported_TxMode_SCell4";

    // MIMO
    public static final String lte_dm_mimo_pcell_celltiming_rx0 = "LTE::Downlink_Measurements::MIMO::LTE_CellTiming_Rx0_PCell_DL";
    /**
     * For these keys the MIMO sub-group takes the place of PCC or SCC, and the PCell and the
     * SCells share it. So LTE_CellTiming_Rx1_PCell_DL and LTE_CellTiming_Rx1_SCell1_DL both sit
     * under LTE::Downlink_Measurements::MIMO. Each of the five cells has seven keys, 35 in all:
     * cell timing for Rx0 and Rx1, the eNB transmit difference, and four per-antenna signal
     * values.
     */
    public static final String lte_dm_mimo_pcell_celltiming_rx1 = "LTE::Downlink_Measurements::MIMO::LTE_CellTiming_Rx1_PCell_DL";
    public static final String lte_dm_mimo_pcell_enbtxdifference = "LTE::Downlink_Measurements::MIMO::LTE_eNBTxDifference_PCell_DL";
    /**
     * Fields ending in _sets_ map to keys ending in _Ant_DL, so lte_dm_mimo_pcell_sets_rsrp is
     * LTE_RSRP_PCell_Ant_DL. It differs from the plain LTE_RSRP_PCell by that suffix and by the
     * MIMO part.
     */
    public static final String lte_dm_mimo_pcell_sets_rsrp = "LTE::Downlink_Measurements::MIMO::LTE_RSRP_PCell_Ant_DL";
    public static final String lte_dm_mimo_pcell_sets_rsrq = "LTE::Downlink_Measurements::MIMO::LTE_RSRQ_PCell_Ant_DL";
    public static final String lte_dm_mimo_pcell_sets_rssi = "LTE::Downlink_Measurements::MIMO::LTE_RSSI_PCell_Ant_DL";
    public static final String lte_dm_mimo_pcell_sets_sinr = "LTE::Downlink_Measurements::MIMO::LTE_SINR_PCell_Ant_DL";
    public static final String lte_dm_mimo_scell1_celltiming_rx0 = "LTE::Downlink_Measurements::MIMO::LTE_CellTiming_Rx0_SCell1_DL";
    public static final String lte_dm_mimo_scell1_celltiming_rx1 = "LTE::Downlink_Measurements::MIMO::LTE_CellTiming_Rx1_SCell1_DL";
    /**
     * The eNB transmit-difference key appears once per cell and has no Rx0 or Rx1 variant, unlike
     * the cell-timing keys beside it.
     */
    public static final String lte_dm_mimo_scell1_enbtxdifference = "LTE::Downlink_Measurements::MIMO::LTE_eNBTxDifference_SCell1_DL";
    public static final String lte_dm_mimo_scell1_sets_rsrp = "LTE::Downlink_Measurements::MIMO::LTE_RSRP_SCell1_Ant_DL";
    public static final String lte_dm_mimo_scell1_sets_rsrq = "LTE::Downlink_Measurements::MIMO::LTE_RSRQ_SCell1_Ant_DL";
    public static final String lte_dm_mimo_scell1_sets_rssi = "LTE::Downlink_Measurements::MIMO::LTE_RSSI_SCell1_Ant_DL";
    public static final String lte_dm_mimo_scell1_sets_sinr = "LTE::Downlink_Measurements::MIMO::LTE_SINR_SCell1_Ant_DL";
    public static final String lte_dm_mimo_scell2_celltiming_rx0 = "LTE::Downlink_Measurements::MIMO::LTE_CellTiming_Rx0_SCell2_DL";
    public static final String lte_dm_mimo_scell2_celltiming_rx1 = "LTE::Downlink_Measurements::MIMO::LTE_CellTiming_Rx1_SCell2_DL";
    public static final String lte_dm_mimo_scell2_enbtxdifference = "LTE::Downlink_Measurements::MIMO::LTE_eNBTxDifference_SCell2_DL";
    public static final String lte_dm_mimo_scell2_sets_rsrp = "LTE::Downlink_Measurements::MIMO::LTE_RSRP_SCell2_Ant_DL";
    public static final String lte_dm_mimo_scell2_sets_rsrq = "LTE::Downlink_Measurements::MIMO::LTE_RSRQ_SCell2_Ant_DL";
    public static final String lte_dm_mimo_scell2_sets_rssi = "LTE::Downlink_Measurements::MIMO::LTE_RSSI_SCell2_Ant_DL";
    public static final String lte_dm_mimo_scell2_sets_sinr = "LTE::Downlink_Measurements::MIMO::LTE_SINR_SCell2_Ant_DL";
    public static final String lte_dm_mimo_scell3_celltiming_rx0 = "LTE::Downlink_Measurements::MIMO::LTE_CellTiming_Rx0_SCell3_DL";
    public static final String lte_dm_mimo_scell3_celltiming_rx1 = "LTE::Downlink_Measurements::MIMO::LTE_CellTiming_Rx1_SCell3_DL";
    public static final String lte_dm_mimo_scell3_enbtxdifference = "LTE::Downlink_Measurements::MIMO::LTE_eNBTxDifference_SCell3_DL";
    public static final String lte_dm_mimo_scell3_sets_rsrp = "LTE::Downlink_Measurements::MIMO::LTE_RSRP_SCell3_Ant_DL";
    public static final String lte_dm_mimo_scell3_sets_rsrq = "LTE::Downlink_Measurements::MIMO::LTE_RSRQ_SCell3_Ant_DL";
    public static final String lte_dm_mimo_scell3_sets_rssi = "LTE::Downlink_Measurements::MIMO::LTE_RSSI_SCell3_Ant_DL";
    public static final String lte_dm_mimo_scell3_sets_sinr = "LTE::Downlink_Measurements::MIMO::LTE_SINR_SCell3_Ant_DL";
    public static final String lte_dm_mimo_scell4_celltiming_rx0 = "LTE::Downlink_Measurements::MIMO::LTE_CellTiming_Rx0_SCell4_DL";
    public static final String lte_dm_mimo_scell4_celltiming_rx1 = "LTE::Downlink_Measurements::MIMO::LTE_CellTiming_Rx1_SCell4_DL";
    public static final String lte_dm_mimo_scell4_enbtxdifference = "LTE::Downlink_Measurements::MIMO::LTE_eNBTxDifference_SCell4_DL";
    public static final String lte_dm_mimo_scell4_sets_rsrp = "LTE::Downlink_Measurements::MIMO::LTE_RSRP_SCell4_Ant_DL";
    public static final String lte_dm_mimo_scell4_sets_rsrq = "LTE::Downlink_Measurements::MIMO::LTE_RSRQ_SCell4_Ant_DL";
    public static final String lte_dm_mimo_scell4_sets_rssi = "LTE::Downlink_Measurements::MIMO::LTE_RSSI_SCell4_Ant_DL";
    public static final String lte_dm_mimo_scell4_sets_sinr = "LTE::Downlink_Measurements::MIMO::LTE_SINR_SCell4_Ant_DL";

    // NB-IoT downlink
    public static final String lte_dm_coverage_level = "LTE::Downlink_Measurements::NBIOT_Coverage_Level";
    /**
     * The NB-IoT downlink keys in Downlink_Measurements mix prefixes: some start NBIOT_ in upper
     * case, others LTE_. NBIOT_ and the NBIoT_ of the cell and RRC keys are different strings
     * under a case-sensitive comparison, so each key has to be used exactly as written here.
     */
    public static final String lte_dm_cp_percentage_extended = "LTE::Downlink_Measurements::LTE_CyclicPrefix_Percentage_Extended";
    public static final String lte_dm_cp_percentage_normal = "LTE::Downlink_Measurements::LTE_CyclicPrefix_Percentage_Normal";
    /**
     * DCI repetition and scheduling numbers come as N0 and N1 pairs, four keys. The plain
     * NBIOT_Repetition_Number_DL is a fifth, separate key.
     */
    public static final String lte_dm_dci_repetition_number_n0 = "LTE::Downlink_Measurements::NBIOT_DCI_Repetition_Number_N0";
    public static final String lte_dm_dci_repetition_number_n1 = "LTE::Downlink_Measurements::NBIOT_DCI_Repetition_Number_N1";
    public static final String lte_dm_dci_scheduling_number_n0 = "LTE::Downlink_Measurements::NBIOT_DCI_Scheduling_Number_N0";
    public static final String lte_dm_dci_scheduling_number_n1 = "LTE::Downlink_Measurements::NBIOT_DCI_Scheduling_Number_N1";
    /**
     * lte_dm_n_subframe maps to LTE_SubFrame_Number_DL and lte_dm_nb_txnum to NBIOT_AntennaNum_Tx,
     * so neither key repeats its field name.
     */
    public static final String lte_dm_n_subframe = "LTE::Downlink_Measurements::LTE_SubFrame_Number_DL";
    public static final String lte_dm_nb_txnum = "LTE::Downlink_Measurements::NBIOT_AntennaNum_Tx";
    public static final String lte_dm_repetition_number = "LTE::Downlink_Measurements::NBIOT_Repetition_Number_DL";

    /**
     * The three TDD keys form their own RRC group under LTE. Two of them end in names that start
     * with a lower-case letter, subframeAssignment and specialSubframePatterns, and the case of
     * every letter is part of the key.
     */
    public static final String lte_rrc_tdd_subframeAssignment = "LTE::RRC::LTE_Uu_RRC_TDD_Config_subframeAssignment";
    public static final String lte_rrc_tdd_specialsubframepatterns = "LTE::RRC::LTE_Uu_RRC_TDD_Config_specialSubframePatterns";
    public static final String lte_rrc_tdd_acknackfeedbackmode = "LTE::RRC::LTE_Uu_RRC_TDD_AckNackFeedbackMode";

    /**
     * These continue the LTE::VoLTE group: RTP jitter, UL and DL throughput, and two RoHC
     * compression rates. The RoHC keys start RoHC_ instead of VoLTE_, so a match on the VoLTE_
     * name prefix would skip them, while a match on the LTE::VoLTE:: path would include them.
     */
    public static final String lte_volte_rtp_jitter = "LTE::VoLTE::VoLTE_RTP_Jitter";
    public static final String lte_volte_throughput_ul = "LTE::VoLTE::VoLTE_Throughput_UL";
    public static final String lte_volte_throughput_dl = "LTE::VoLTE::VoLTE_Throughput_DL";
    public static final String lte_volte_rohc_compress_rate_ul = "LTE::VoLTE::RoHC_Compress_Rate_UL";
    public static final String lte_volte_rohc_compress_rate_dl = "LTE::VoLTE::RoHC_Compress_Rate_DL";


    /**
     * The SSRC keys come as UL and DL. The packet-loss and IPDV keys name no direction. The four
     * SIP keys (call ID, response code, request method, event) start SIP_ rather than VoLTE_ but
     * stay in the VoLTE group.
     */
    public static final String lte_volte_ssrc_ul = "LTE::VoLTE::VoLTE_RTP_SSRC_UL";
    public static final String lte_volte_ssrc_dl = "LTE::VoLTE::VoLTE_RTP_SSRC_DL";
    public static final String lte_volte_packet_loss = "LTE::VoLTE::VoLTE_PacketLoss_Rate";
    public static final String lte_volte_ipdv = "LTE::VoLTE::VoLTE_IPDV";
    public static final String lte_volte_sip_callid = "LTE::VoLTE::SIP_CallID";
    public static final String lte_volte_sip_Response_Code = "LTE::VoLTE::SIP_Response_Code";
    public static final String lte_volte_sip_Request_Method = "LTE::VoLTE::SIP_Request_Method";
    public static final String lte_volte_sip_event = "LTE::VoLTE::SIP_Event";

    /**
     * The RTP packet-count key brings the VoLTE group to its 18 keys. Its field name leaves out
     * the RTP that the key text keeps, VoLTE_RTP_NumPackets.
     */
    public static final String lte_volte_packets = "LTE::VoLTE::VoLTE_RTP_NumPackets";


    /**
     * The NAS group has five keys: the GUTI parts M-TMSI, MME code and MME group ID, and the EMM
     * state and substate. The GUTI MCC and MNC keys sit in Serving_Cell instead, so GUTI-named
     * keys span two groups.
     */
    public static final String lte_nas_emm_mtmsi = "LTE::NAS::NAS_EMM_GUTI_M_TMSI";
    public static final String lte_nas_mme_code = "LTE::NAS::NAS_EMM_GUTI_MME_Code";
    public static final String lte_nas_mme_groupid = "LTE::NAS::NAS_EMM_GUTI_MME_GroupID";
    public static final String lte_nas_emm_state = "LTE::NAS::NAS_EMM_State";
    public static final String lte_nas_emm_sub_state = "LTE::NAS::NAS_EMM_Substate";
    /**
     * lte_sc_tac sits in Serving_Cell although its last part starts NAS_EMM_TAI_. Its group
     * matches the field's sc prefix, not the NAS prefix of the name.
     */
    public static final String lte_sc_tac = "LTE::Serving_Cell::NAS_EMM_TAI_TAC";
    /**
     * LTE_Power_Tx_PUSCH, with three parts, is a different key from LTE_Power_Tx_PUSCH_PCell under
     * PCC a few lines down. The repetition key next to it also names no cell.
     */
    public static final String lte_um_txpower_pusch = "LTE::Uplink_Measurements::LTE_Power_Tx_PUSCH";
    public static final String lte_um_repetition_ul = "LTE::Uplink_Measurements::LTE_Repetition_Number_UL";
    /**
     * The PCell uplink block under Uplink_Measurements::PCC has 13 keys: four modulation-usage
     * values (16QAM, 64QAM, BPSK, QPSK), CQI, hopping flag, average MCS, average modulation,
     * antenna count, PUSCH power, RB count, retransmission rate and physical throughput. SCell1
     * repeats the same 13 under SCC, and no other SCell has uplink keys here.
     */
    public static final String lte_um_pcell_16qam = "LTE::Uplink_Measurements::PCC::LTE_MoudulationUsage_16QAM_PCell_UL";
    public static final String lte_um_pcell_64qam = "LTE::Uplink_Measurements::PCC::LTE_MoudulationUsage_64QAM_PCell_UL";
    public static final String lte_um_pcell_bpsk = "LTE::Uplink_Measurements::PCC::LTE_MoudulationUsage_BPSK_PCell_UL";
    public static final String lte_um_pcell_cqi = "LTE::Uplink_Measurements::PCC::LTE_CQI_PCell_UL";
    public static final String lte_um_pcell_hopping_flag = "LTE::Uplink_Measurements::PCC::LTE_Hopping_Flag_PCell_UL";
    public static final String lte_um_pcell_mcs = "LTE::Uplink_Measurements::PCC::LTE_MCS_Average_PCell_UL";
    public static final String lte_um_pcell_modulation = "LTE::Uplink_Measurements::PCC::LTE_Modulation_Avg_PCell_UL";
    public static final String lte_um_pcell_num_antenna = "LTE::Uplink_Measurements::PCC::LTE_Num_Antenna_PCell_UL";
    /**
     * The PUSCH power key ends at the cell name, LTE_Power_Tx_PUSCH_PCell, while the keys around
     * it end in _PCell_UL. SCell1's matches this, so building keys by appending _UL would miss one
     * key per cell.
     */
    public static final String lte_um_pcell_pusch_txpower = "LTE::Uplink_Measurements::PCC::LTE_Power_Tx_PUSCH_PCell";
    public static final String lte_um_pcell_qpsk = "LTE::Uplink_Measurements::PCC::LTE_MoudulationUsage_QPSK_PCell_UL";
    public static final String lte_um_pcell_rb_num = "LTE::Uplink_Measurements::PCC::LTE_RB_Num_PCell_UL";
    public static final String lte_um_pcell_retransrate = "LTE::Uplink_Measurements::PCC::LTE_ReTx_Rate_PCell_UL";
    /**
     * lte_um_pcell_throughput maps to LTE_PhyThroughput_PCell_UL. Uplink per-cell keys use
     * PhyThroughput where the downlink per-cell keys use Throughput_L1.
     */
    public static final String lte_um_pcell_throughput = "LTE::Uplink_Measurements::PCC::LTE_PhyThroughput_PCell_UL";

    /**
     * The seven NB-IoT serving-cell settings share the Serving_Cell group with the LTE keys:
     * access quality and level minimums, reselection timer, multi-carrier and multi-tone support,
     * operation mode, and subcarrier spacing. Their last parts start LTE_NBIOT_, NBIOT_ or NBIoT_,
     * so no single prefix selects all seven.
     */
    public static final String lte_sc_acc_qual_min = "LTE::Serving_Cell::LTE_NBIOT_AccessQualMin";
    public static final String lte_sc_acc_lev_min = "LTE::Serving_Cell::LTE_NBIOT_AccessRxLevMin";
    public static final String lte_sc_reselection_timer = "LTE::Serving_Cell::NBIOT_Reselection_Timer";
    public static final String lte_sc_nbiot_multicarrier_support = "LTE::Serving_Cell::NBIoT_MultiCarrier_Support";
    public static final String lte_sc_nbiot_multitone_support = "LTE::Serving_Cell::NBIoT_MultiTone_Support";
    public static final String lte_sc_nbiot_operation_mode = "LTE::Serving_Cell::NBIOT_Operation_Mode";
    public static final String lte_sc_subcarrier_space = "LTE::Serving_Cell::NBIOT_SubCarrier_Spacing";


    /**
     * Cell-less uplink keys start here: average MCS, NACK and ACK rates, RB and RU counts,
     * retransmission rate, TB size and average modulation. Several mirror the cell-less downlink
     * keys, but the RU count and the retransmission rate have no downlink counterpart of the same
     * form.
     */
    public static final String lte_um_mcs_ul = "LTE::Uplink_Measurements::LTE_MCS_Average_UL";
    public static final String lte_um_nack_rate_ul = "LTE::Uplink_Measurements::LTE_NACK_Rate_UL";
    public static final String lte_um_ack_rate_ul = "LTE::Uplink_Measurements::LTE_ACK_Rate_UL";
    public static final String lte_um_rb_ul = "LTE::Uplink_Measurements::LTE_RB_Num_UL";
    public static final String lte_um_ru_ul = "LTE::Uplink_Measurements::LTE_RU_Num_UL";
    public static final String lte_um_retx_rate_ul = "LTE::Uplink_Measurements::LTE_ReTx_Rate_UL";
    public static final String lte_um_tb_size_ul = "LTE::Uplink_Measurements::LTE_TB_Size_UL";
    public static final String lte_um_modulation_avg_ul = "LTE::Uplink_Measurements::LTE_Modulation_Avg_UL";
    /**
     * lte_um_mac_bsr maps to LTE_MAC_AvgBSR_UL, but lte_um_mac_phr_ul maps to LTE_AvgPHR_UL with
     * no MAC in the key. Two fields that share the mac_ prefix therefore do not share a key
     * pattern.
     */
    public static final String lte_um_mac_bsr = "LTE::Uplink_Measurements::LTE_MAC_AvgBSR_UL";
    public static final String lte_um_mac_phr_ul = "LTE::Uplink_Measurements::LTE_AvgPHR_UL";
    /**
     * SCell1's uplink block repeats the PCell's 13 names with SCC in place of PCC and SCell1 in
     * place of PCell, for example LTE::Uplink_Measurements::SCC::LTE_RB_Num_SCell1_UL.
     */
    public static final String lte_um_scell1_16qam = "LTE::Uplink_Measurements::SCC::LTE_MoudulationUsage_16QAM_SCell1_UL";
    public static final String lte_um_scell1_64qam = "LTE::Uplink_Measurements::SCC::LTE_MoudulationUsage_64QAM_SCell1_UL";
    public static final String lte_um_scell1_bpsk = "LTE::Uplink_Measurements::SCC::LTE_MoudulationUsage_BPSK_SCell1_UL";
    public static final String lte_um_scell1_cqi = "LTE::Uplink_Measurements::SCC::LTE_CQI_SCell1_UL";
    public static final String lte_um_scell1_hopping_flag = "LTE::Uplink_Measurements::SCC::LTE_Hopping_Flag_SCell1_UL";
    public static final String lte_um_scell1_mcs = "LTE::Uplink_Measurements::SCC::LTE_MCS_Average_SCell1_UL";
    public static final String lte_um_scell1_modulation = "LTE::Uplink_Measurements::SCC::LTE_Modulation_Avg_SCell1_UL";
    public static final String lte_um_scell1_num_antenna = "LTE::Uplink_Measurements::SCC::LTE_Num_Antenna_SCell1_UL";
    public static final String lte_um_scell1_pusch_txpower = "LTE::Uplink_Measurements::SCC::LTE_Power_Tx_PUSCH_SCell1";
    public static final String lte_um_scell1_qpsk = "LTE::Uplink_Measurements::SCC::LTE_MoudulationUsage_QPSK_SCell1_UL";
    public static final String lte_um_scell1_rb_num = "LTE::Uplink_Measurements::SCC::LTE_RB_Num_SCell1_UL";
    public static final String lte_um_scell1_retransrate = "LTE::Uplink_Measurements::SCC::LTE_ReTx_Rate_SCell1_UL";
    public static final String lte_um_scell1_throughput = "LTE::Uplink_Measurements::SCC::LTE_PhyThroughput_SCell1_UL";
    /**
     * Two PRACH power keys differ only by the word Actual: LTE_Power_Tx_PRACH and
     * LTE_Power_Tx_Actual_PRACH. The PUCCH power key and the cyclic-prefix mode key after them
     * name no cell.
     */
    public static final String lte_um_tx_prach = "LTE::Uplink_Measurements::LTE_Power_Tx_PRACH";
    public static final String lte_um_tx_actual_prach = "LTE::Uplink_Measurements::LTE_Power_Tx_Actual_PRACH";
    public static final String lte_um_pucch_txpower_ul = "LTE::Uplink_Measurements::LTE_Power_Tx_PUCCH";
    /**
     * lte_um_pucch_srs_ul maps to LTE_SR_Count, so the field name and the key share little beyond
     * the letters SR; the quoted text is what defines the key.
     */
    public static final String lte_um_pucch_srs_ul = "LTE::Uplink_Measurements::LTE_SR_Count";
    public static final String lte_um_cp_mode_ul = "LTE::Uplink_Measurements::LTE_CyclicPrefix_Mode_UL";

    /**
     * The cell-less uplink modulation-usage keys cover QPSK, 16QAM, 64QAM and BPSK. The downlink
     * has no cell-less usage keys of this form, only per-cell ones, and those include 256QAM but
     * not BPSK.
     */
    public static final String lte_um_qpsk_usage = "LTE::Uplink_Measurements::LTE_ModulationUsage_QPSK_UL";
    public static final String lte_um_qam16_usage = "LTE::Uplink_Measurements::LTE_ModulationUsage_16QAM_UL";
    public static final String lte_um_qam64_usage = "LTE::Uplink_Measurements::LTE_ModulationUsage_64QAM_UL";
    public static final String lte_um_bpsk_usage = "LTE::Uplink_Measurements::LTE_ModulationUsage_BPSK_UL";
    /**
     * The RACH keys cover the group chosen, maximum preamble transmissions, initial preamble
     * power, power step, Pmax, access latency, attempt result, access reason and resolution timer,
     * with contention and the retry counter further down. lte_um_rach_latency maps to
     * LTE_RACH_AccessLatency and lte_um_rach_access_result to LTE_RACH_AttemptResult, so the key
     * wording differs from the field wording.
     */
    public static final String lte_um_rach_group_chosen = "LTE::Uplink_Measurements::LTE_RACH_Group_Chosen";
    public static final String lte_um_rach_preamble_trans_max = "LTE::Uplink_Measurements::LTE_RACH_PreambleTransMax";
    public static final String lte_um_rach_initpower = "LTE::Uplink_Measurements::LTE_RACH_PreambleInitPower";
    public static final String lte_um_rach_power_step = "LTE::Uplink_Measurements::LTE_RACH_PowerStep";
    public static final String lte_um_rach_pmax = "LTE::Uplink_Measurements::LTE_RACH_Pmax";
    public static final String lte_um_rach_latency = "LTE::Uplink_Measurements::LTE_RACH_AccessLatency";
    public static final String lte_um_rach_access_result = "LTE::Uplink_Measurements::LTE_RACH_AttemptResult";
    public static final String lte_um_rach_access_reason = "LTE::Uplink_Measurements::LTE_RACH_Access_Reason";
    public static final String lte_um_rach_resolution_timer = "LTE::Uplink_Measurements::LTE_RACH_ResolutionTimer";
    /**
     * Fields with the nb_ prefix do not all map to NB-IoT-named keys. nb_ce_level and nb_mcl give
     * LTE_RACH_CE_Level and LTE_RACH_MaxCouplingLevel, while nb_cp_length and nb_numsubcarrier
     * give NBIOT_CP_Length and NBIOT_NumSubCarriers.
     */
    public static final String lte_um_nb_ce_level = "LTE::Uplink_Measurements::LTE_RACH_CE_Level";
    public static final String lte_um_nb_mcl = "LTE::Uplink_Measurements::LTE_RACH_MaxCouplingLevel";
    public static final String lte_um_nb_cp_length = "LTE::Uplink_Measurements::NBIOT_CP_Length";
    public static final String lte_um_nb_numsubcarrier = "LTE::Uplink_Measurements::NBIOT_NumSubCarriers";
    /**
     * The RNTI keys put the kind last, LTE_RNTI_C and LTE_RNTI_RA, the reverse of the field names
     * c_rnti and ra_rnti.
     */
    public static final String lte_um_c_rnti = "LTE::Uplink_Measurements::LTE_RNTI_C";
    public static final String lte_um_ra_rnti = "LTE::Uplink_Measurements::LTE_RNTI_RA";
    public static final String lte_um_rach_contention = "LTE::Uplink_Measurements::LTE_RACH_Contention";
    /**
     * The retry field maps to LTE_RACH_Retry_Counter. The timing-advance key after it has no RACH
     * part, LTE_Timing_Advance.
     */
    public static final String lte_um_rach_acccess_retry = "LTE::Uplink_Measurements::LTE_RACH_Retry_Counter";
    public static final String lte_um_timing_advance = "LTE::Uplink_Measurements::LTE_Timing_Advance";
    /**
     * The reported rank and PMI keys live in Downlink_Measurements, although they are declared
     * among uplink keys and their fields have no dm part. A key's position in the class does not
     * affect its group.
     */
    public static final String lte_reported_rank = "LTE::Downlink_Measurements::LTE_Reported_SpatialRank";
    public static final String lte_reported_pmi = "LTE::Downlink_Measurements::LTE_Reported_PMI";
    /**
     * Uplink throughput by layer: MAC, PDCP, RLC and physical (LTE_PhyThroughput_UL). The downlink
     * set names its physical layer LTE_Throughput_L1_DL, so the two directions use different
     * wording for that layer.
     */
    public static final String lte_um_throughput_mac_ul = "LTE::Uplink_Measurements::LTE_MAC_Throughput_UL";
    public static final String lte_um_throughput_pdcp_ul = "LTE::Uplink_Measurements::LTE_PDCP_Throughput_UL";
    public static final String lte_um_throughput_rlc_ul = "LTE::Uplink_Measurements::LTE_RLC_Throughput_UL";
    public static final String lte_um_throughput_pusch = "LTE::Uplink_Measurements::LTE_PhyThroughput_UL";
    /**
     * LTE_CA_Mode_UL has no downlink twin in this class, and it is the last LTE key.
     */
    public static final String lte_um_ca_mode_ul = "LTE::Uplink_Measurements::LTE_CA_Mode_UL";


    // CDMA
    public static final String cdma_sc_band_ant0 = "CDMA::Serving_Cell::ServBandClass_Ant0";
    /**
     * There are 23 CDMA serving-cell keys. Most use bare names with no technology prefix, such as
     * NetworkID or PN_Increment; only MCC, MNC and the paged service option start CDMA_. Band
     * class and channel each have Ant0 and Ant1 keys, and ServFreqChannel without a suffix is a
     * third, separate channel key.
     */
    public static final String cdma_sc_band_ant1 = "CDMA::Serving_Cell::ServBandClass_Ant1";
    public static final String cdma_sc_channel = "CDMA::Serving_Cell::ServFreqChannel";
    public static final String cdma_sc_channel_ant0 = "CDMA::Serving_Cell::ServFreqChannel_Ant0";
    public static final String cdma_sc_channel_ant1 = "CDMA::Serving_Cell::ServFreqChannel_Ant1";
    public static final String cdma_sc_reg_zone = "CDMA::Serving_Cell::Registration_Zone";
    public static final String cdma_sc_nid = "CDMA::Serving_Cell::NetworkID";
    public static final String cdma_sc_sid = "CDMA::Serving_Cell::SystemID";
    public static final String cdma_sc_bid = "CDMA::Serving_Cell::BaseID";
    public static final String cdma_sc_mcc = "CDMA::Serving_Cell::CDMA_MCC";
    public static final String cdma_sc_mnc = "CDMA::Serving_Cell::CDMA_MNC";
    public static final String cdma_sc_pninc = "CDMA::Serving_Cell::PN_Increment";
    /**
     * These base-station latitude and longitude keys are separate from the Common::Location keys,
     * and from the EvDo base-station keys, whose names start EV_Base_Station_.
     */
    public static final String cdma_sc_base_lat = "CDMA::Serving_Cell::Base_Station_Latitude";
    public static final String cdma_sc_base_lon = "CDMA::Serving_Cell::Base_Station_Longitude";
    public static final String cdma_sc_nghbr_max_age = "CDMA::Serving_Cell::NGHBR_MAX_AGE";
    public static final String cdma_sc_srch_win_a = "CDMA::Serving_Cell::SRCH_WIN_A";
    public static final String cdma_sc_srch_win_n = "CDMA::Serving_Cell::SRCH_WIN_N";
    public static final String cdma_sc_srch_win_r = "CDMA::Serving_Cell::SRCH_WIN_R";
    /**
     * The T_ADD, T_DROP, T_COMP and T_TDROP keys, like the SRCH_WIN_A, _N and _R keys above them,
     * are written in upper case with underscores, and that case is part of each key.
     */
    public static final String cdma_sc_tadd = "CDMA::Serving_Cell::T_ADD";
    public static final String cdma_sc_tdrop = "CDMA::Serving_Cell::T_DROP";
    public static final String cdma_sc_tcomp = "CDMA::Serving_Cell::T_COMP";
    public static final String cdma_sc_ttdrop = "CDMA::Serving_Cell::T_TDROP";
    public static final String cdma_sc_paged_service_option = "CDMA::Serving_Cell::CDMA_Paged_ServiceOption";


    /**
     * The Access_Channel group has 20 keys. The first eight are origination and registration
     * details with no prefix; the other twelve are probe and power parameters that all start
     * CDMA_, as in CDMA::Access_Channel::CDMA_INIT_PWR.
     */
    public static final String cdma_ac_origination_return_cause = "CDMA::Access_Channel::Origination_Return_Cause";
    public static final String cdma_ac_origination_digit_mode = "CDMA::Access_Channel::Origination_Digit_Mode";
    public static final String cdma_ac_for_rc_preference = "CDMA::Access_Channel::FOR_RC_Preference";
    public static final String cdma_ac_rev_rc_preference = "CDMA::Access_Channel::REV_RC_Preference";
    public static final String cdma_ac_chari = "CDMA::Access_Channel::Origination_Chari";
    public static final String cdma_ac_origination_drs = "CDMA::Access_Channel::Origination_DRS";
    public static final String cdma_ac_registration_type = "CDMA::Access_Channel::Registration_Type";
    public static final String cdma_ac_registration_return_cause = "CDMA::Access_Channel::Registration_Return_Cause";
    public static final String cdma_ac_init_pwr = "CDMA::Access_Channel::CDMA_INIT_PWR";
    public static final String cdma_ac_probe_pn_ran = "CDMA::Access_Channel::CDMA_PROBE_PN_RAN";
    public static final String cdma_ac_acc_tmo = "CDMA::Access_Channel::CDMA_ACC_TMO";
    public static final String cdma_ac_probe_bkoff = "CDMA::Access_Channel::CDMA_PROBE_BKOFF";
    public static final String cdma_ac_bkoff = "CDMA::Access_Channel::CDMA_BKOFF";
    public static final String cdma_ac_max_req_seq = "CDMA::Access_Channel::CDMA_MAX_REQ_SEQ";
    public static final String cdma_ac_max_rsp_seq = "CDMA::Access_Channel::CDMA_MAX_RSP_SEQ";
    public static final String cdma_ac_pam_sz = "CDMA::Access_Channel::CDMA_PAM_SZ";
    public static final String cdma_ac_max_cap_sz = "CDMA::Access_Channel::CDMA_MAX_CAP_SZ";
    public static final String cdma_ac_pwr_step = "CDMA::Access_Channel::CDMA_PWR_STEP";
    public static final String cdma_ac_nom_pwr = "CDMA::Access_Channel::CDMA_NOM_PWR";
    public static final String cdma_ac_num_step = "CDMA::Access_Channel::CDMA_NUM_STEP";

    /**
     * Four dedicated-link keys: code channel, service option and searcher state start CDMA_, while
     * ForMUX_Mode does not. The service-option key here is separate from CDMA_Paged_ServiceOption
     * in Serving_Cell.
     */
    public static final String cdma_drl_servcode_channel = "CDMA::Dedicated_Radio_Link::CDMA_CodeChannel";
    public static final String cdma_drl_service_option = "CDMA::Dedicated_Radio_Link::CDMA_ServiceOption";
    public static final String cdma_drl_searcher_state = "CDMA::Dedicated_Radio_Link::CDMA_SearcherState";
    public static final String cdma_drl_mux_mode = "CDMA::Dedicated_Radio_Link::ForMUX_Mode";

    /**
     * The pilot keys start with two values that name no set, the PN reference and the combined
     * EcIo. Then come three sub-groups of five keys each, Candidate_Set_Info, Neighbor_Set_Info
     * and Active_Set_Info, 17 keys in all. A set key has four parts:
     * CDMA::Pilot_Measurements::Active_Set_Info::ActivePN.
     */
    public static final String cdma_pm_pn = "CDMA::Pilot_Measurements::PN_Reference";
    public static final String cdma_pm_ecio_combined = "CDMA::Pilot_Measurements::EcIo_Combined";
    /**
     * Each set uses the same five measures (band, PN, channel, EcIo, Ec), with the set's name as
     * the prefix of the last part. So CandidateEc and CandidateEcIo differ only by the trailing
     * Io.
     */
    public static final String cdma_pm_candidate_band = "CDMA::Pilot_Measurements::Candidate_Set_Info::CandidateBand";
    public static final String cdma_pm_candidate_pn = "CDMA::Pilot_Measurements::Candidate_Set_Info::CandidatePN";
    public static final String cdma_pm_candidate_channel = "CDMA::Pilot_Measurements::Candidate_Set_Info::CandidateChannel";
    public static final String cdma_pm_candidate_ecio = "CDMA::Pilot_Measurements::Candidate_Set_Info::CandidateEcIo";
    public static final String cdma_pm_candidate_ec = "CDMA::Pilot_Measurements::Candidate_Set_Info::CandidateEc";
    public static final String cdma_pm_neighbor_band = "CDMA::Pilot_Measurements::Neighbor_Set_Info::NeighborBand";
    public static final String cdma_pm_neighbor_pn = "CDMA::Pilot_Measurements::Neighbor_Set_Info::NeighborPN";
    public static final String cdma_pm_neighbor_channel = "CDMA::Pilot_Measurements::Neighbor_Set_Info::NeighborChannel";
    public static final String cdma_pm_neighbor_ecio = "CDMA::Pilot_Measurements::Neighbor_Set_Info::NeighborEcIo";
    public static final String cdma_pm_neighbor_ec = "CDMA::Pilot_Measurements::Neighbor_Set_Info::NeighborEc";
    public static final String cdma_pm_active_band = "CDMA::Pilot_Measurements::Active_Set_Info::ActiveBand";
    public static final String cdma_pm_active_pn = "CDMA::Pilot_Measurements::Active_Set_Info::ActivePN";
    public static final String cdma_pm_active_channel = "CDMA::Pilot_Measurements::Active_Set_Info::ActiveChannel";
    public static final String cdma_pm_active_ecio = "CDMA::Pilot_Measurements::Active_Set_Info::ActiveEcIo";
    public static final String cdma_pm_active_ec = "CDMA::Pilot_Measurements::Active_Set_Info::ActiveEc";

    /**
     * There are nine fundamental-channel keys: PN, forward and reverse activity flags, forward and
     * reverse radio configuration, reverse rate, reverse transmit power, code channel and set
     * point. Six end in _FCH; the two activity flags and the reverse rate have FCH in the middle.
     */
    public static final String cdma_fch_pn = "CDMA::Fundamental_Channel::PN_FCH";
    public static final String cdma_fch_forward_fch_isactive = "CDMA::Fundamental_Channel::Forward_FCH_IsActive";
    public static final String cdma_fch_forward_rc = "CDMA::Fundamental_Channel::Forward_RadioConfiguration_FCH";
    public static final String cdma_fch_reverse_fch_isactive = "CDMA::Fundamental_Channel::Reverse_FCH_IsActive";
    public static final String cdma_fch_reverse_fch_rate = "CDMA::Fundamental_Channel::Reverse_FCH_Rate";
    public static final String cdma_fch_reverse_rc = "CDMA::Fundamental_Channel::Reverse_RadioConfiguration_FCH";
    public static final String cdma_fch_reverse_transmitpower_fch = "CDMA::Fundamental_Channel::Reverse_TransmitPower_FCH";
    public static final String cdma_fch_code_channel = "CDMA::Fundamental_Channel::CodeChannel_FCH";
    public static final String cdma_fch_setpoint_fch = "CDMA::Fundamental_Channel::SetPoint_FCH";

    /**
     * The supplemental-channel keys cover SCH0 and SCH1 with eight keys each, 16 in all: reverse
     * and forward activity flags and rates, PN, code channel, set point and reverse transmit
     * power. The two channels are interleaved in declaration order, so one channel's keys are
     * found by SCH0 or SCH1 in the name, not by position.
     */
    public static final String cdma_sch_reverse_sch1_isactive = "CDMA::Supplemental_Channel::Reverse_SCH1_IsActive";
    public static final String cdma_sch_reverse_sch1_rate = "CDMA::Supplemental_Channel::Reverse_SCH1_Rate";
    public static final String cdma_sch_forward_sch0_isactive = "CDMA::Supplemental_Channel::Forward_SCH0_IsActive";
    public static final String cdma_sch_forward_sch0_rate = "CDMA::Supplemental_Channel::Forward_SCH0_Rate";
    public static final String cdma_sch_pn_sch1 = "CDMA::Supplemental_Channel::PN_SCH1";
    public static final String cdma_sch_codechannel_sch1 = "CDMA::Supplemental_Channel::CodeChannel_SCH1";
    public static final String cdma_sch_reverse_transmitpower_sch0 = "CDMA::Supplemental_Channel::Reverse_TransmitPower_SCH0";
    public static final String cdma_sch_setpoint_sch1 = "CDMA::Supplemental_Channel::SetPoint_SCH1";
    public static final String cdma_sch_reverse_sch0_isactive = "CDMA::Supplemental_Channel::Reverse_SCH0_IsActive";
    public static final String cdma_sch_reverse_sch0_rate = "CDMA::Supplemental_Channel::Reverse_SCH0_Rate";
    public static final String cdma_sch_forward_sch1_isactive = "CDMA::Supplemental_Channel::Forward_SCH1_IsActive";
    public static final String cdma_sch_forward_sch1_rate = "CDMA::Supplemental_Channel::Forward_SCH1_Rate";
    public static final String cdma_sch_pn_sch0 = "CDMA::Supplemental_Channel::PN_SCH0";
    public static final String cdma_sch_codechannel_sch0 = "CDMA::Supplemental_Channel::CodeChannel_SCH0";
    public static final String cdma_sch_setpoint_sch0 = "CDMA::Supplemental_Channel::SetPoint_SCH0";
    public static final String cdma_sch_reverse_transmitpower_sch1 = "CDMA::Supplemental_Channel::Reverse_TransmitPower_SCH1";

    /**
     * Seven downlink keys: receive power overall and per antenna (Ant0, Ant1), transmit power, the
     * power-control value, and forward FER and BER. The field txadj maps to MobilePowerCtrlValue.
     */
    public static final String cdma_dm_rxpower = "CDMA::Downlink_Measurements::MobileReceivePower";
    public static final String cdma_dm_txpower = "CDMA::Downlink_Measurements::MobileTransmitPower";
    public static final String cdma_dm_txadj = "CDMA::Downlink_Measurements::MobilePowerCtrlValue";
    public static final String cdma_dm_ffer = "CDMA::Downlink_Measurements::Forward_FER";
    public static final String cdma_dm_fber = "CDMA::Downlink_Measurements::Forward_BER";
    public static final String cdma_dm_rx0power = "CDMA::Downlink_Measurements::MobileReceivePower_Ant0";
    public static final String cdma_dm_rx1power = "CDMA::Downlink_Measurements::MobileReceivePower_Ant1";

    /**
     * Six RLP keys: transmit retransmission rate, receive error rate, and throughput for each
     * direction in instantaneous and cumulative forms.
     */
    public static final String cdma_rlp_rtx_rate = "CDMA::RLP_Statistics::RLP_Tx_ReTX_Rate";
    public static final String cdma_rlp_err_rate = "CDMA::RLP_Statistics::RLP_Rx_Error_Rate";
    public static final String cdma_rlp_tx_thr_ins = "CDMA::RLP_Statistics::RLP_Tx_Throughput_Instantaneous";
    public static final String cdma_rlp_tx_thr_cum = "CDMA::RLP_Statistics::RLP_Tx_Throughput_Cumulative";
    public static final String cdma_rlp_rx_thr_ins = "CDMA::RLP_Statistics::RLP_Rx_Throughput_Instantaneous";
    public static final String cdma_rlp_rx_thr_cum = "CDMA::RLP_Statistics::RLP_Rx_Throughput_Cumulative";

    // Common
    public static final String common_r_radiotech = "Common::Radio::Radio_Technology_Mode";
    /**
     * The Common::Radio keys have no technology segment, unlike every key above them. With
     * Device_IMEI and Device_IMSI further down, the Radio group has six keys.
     */
    public static final String common_r_datatech = "Common::Radio::Data_Technology_Mode";
    public static final String common_r_system_mode = "Common::Radio::Device_System_Mode";
    public static final String common_r_serving_status = "Common::Radio::Device_Serving_Status";

    /**
     * Common::Timestamp has only two parts and no group, unlike the three-part
     * Common::Location::Location_Timestamp below. Split on "::" it gives just Common and
     * Timestamp, so anything expecting a group part would find none here.
     */
    public static final String common_timestamp = "Common::Timestamp";
    /**
     * The Message and Event keys give title, category and direction for a message, and title and
     * description for an event: five keys in two groups.
     */
    public static final String common_msg_title = "Common::Message::Message_Title";
    public static final String common_msg_category = "Common::Message::Message_Category";
    public static final String common_msg_direction = "Common::Message::Message_Direction";
    public static final String common_event_title = "Common::Event::Event_Title";
    public static final String common_event_description = "Common::Event::Event_Description";
    /**
     * IMEI and IMSI return to the Radio group after the Message and Event keys; where a key is
     * declared does not change its group.
     */
    public static final String common_r_device_imei = "Common::Radio::Device_IMEI";
    public static final String common_r_device_imsi = "Common::Radio::Device_IMSI";

    // common - location related
    public static final String location_lat = "Common::Location::Location_Latitude";
    /**
     * There are eight location keys: latitude, longitude, accuracy, altitude, bearing, speed, a
     * geo cell ID and a timestamp. Each has the form Common::Location::Location_<name>.
     */
    public static final String location_lon = "Common::Location::Location_Longitude";
    public static final String location_accuracy = "Common::Location::Location_Accuracy";
    public static final String location_alt = "Common::Location::Location_Altitude";
    public static final String location_bearing = "Common::Location::Location_Bearing";
    public static final String location_speed = "Common::Location::Location_Speed";
    /**
     * Location_GeoCellId is separate from the technology cell-ID keys such as GSM ServCI or UMTS
     * Uu_CellID. Location_Timestamp is separate from Common::Timestamp.
     */
    public static final String location_cellid = "Common::Location::Location_GeoCellId";
    public static final String location_timestamp = "Common::Location::Location_Timestamp";
    /**
     * The indoor keys sit under Common::Indoor although their fields start indoor_ with no
     * common_. The eight keys give the floor-plan file, name, number and total, and a point type
     * with X, Y and Z.
     */
    public static final String indoor_floor_file = "Common::Indoor::Indoor_FloorPlanFile";
    public static final String indoor_floor_name = "Common::Indoor::Indoor_FloorPlanName";
    public static final String indoor_floor_number = "Common::Indoor::Indoor_FloorPlanNumber";
    public static final String indoor_floor_total = "Common::Indoor::Indoor_FloorPlanTotal";
    public static final String indoor_point_type = "Common::Indoor::Indoor_PointType";
    public static final String indoor_point_x = "Common::Indoor::Indoor_PointX";
    public static final String indoor_point_y = "Common::Indoor::Indoor_PointY";
    public static final String indoor_point_z = "Common::Indoor::Indoor_PointZ";

    /**
     * VoiceTech is a technology segment of its own, used only by these six Speech_Codec keys. The
     * first four come in UL and DL pairs, which the fields call tx and rx.
     */
    public static final String vocoder_codec_tx = "VoiceTech::Speech_Codec::Speech_Codec_Rate_UL";
    public static final String vocoder_codec_rx = "VoiceTech::Speech_Codec::Speech_Codec_Rate_DL";
    public static final String vocoder_qi_tx = "VoiceTech::Speech_Codec::Speech_Quality_Indicator_UL";
    public static final String vocoder_qi_rx = "VoiceTech::Speech_Codec::Speech_Quality_Indicator_DL";
    /**
     * The CDMA codec keys end in Tx and Rx rather than UL and DL, so they do not follow the
     * pattern of the four keys above.
     */
    public static final String vocoder_cdma_codec_tx = "VoiceTech::Speech_Codec::CDMA_Speech_Codec_Tx";
    public static final String vocoder_cdma_codec_rx = "VoiceTech::Speech_Codec::CDMA_Speech_Codec_Rx";

    // Task template related
    public static final String testcase_ts_runtime_id = "TestCase::TS_Runtime_ID";
    /**
     * TestCase keys take two forms: two parts, TestCase::<name>, or three parts with a Ping, UDP
     * or Echo group. Of the 26 TestCase keys, 15 have two parts and 11 have three.
     * testcase_ts_number maps to TS_Call_Number.
     */
    public static final String testcase_ts_iteration = "TestCase::TS_Iteration";
    public static final String testcase_ts_type = "TestCase::TS_Type";
    public static final String testcase_ts_result = "TestCase::TS_Result";
    public static final String testcase_ts_number = "TestCase::TS_Call_Number";
    // ping
    public static final String testcase_ts_ping_host = "TestCase::Ping::TS_Ping_Hostname";
    /**
     * The ping group pairs a host-name key with an IP-address key, and both start TS_Ping_.
     */
    public static final String testcase_ts_ping_address = "TestCase::Ping::TS_Ping_IPAddress";
    // udp
    public static final String testcase_ts_udp_address = "TestCase::UDP::TS_UDP_Target_Address";
    /**
     * The UDP group has seven keys: target address, direction, error and out-of-order counts,
     * datagrams, jitter and throughput. Each has the form TestCase::UDP::TS_UDP_<name>.
     */
    public static final String testcase_ts_udp_direction = "TestCase::UDP::TS_UDP_Direction";
    public static final String testcase_ts_udp_error_cnt = "TestCase::UDP::TS_UDP_Error_Count";
    public static final String testcase_ts_udp_outoforder_cnt = "TestCase::UDP::TS_UDP_OutofOrder_Count";
    public static final String testcase_ts_udp_datagrams = "TestCase::UDP::TS_UDP_Datagrams";
    public static final String testcase_ts_udp_jitter = "TestCase::UDP::TS_UDP_Jitter";
    public static final String testcase_ts_udp_throughput = "TestCase::UDP::TS_UDP_Throughput";
    // voice
    public static final String testcase_ts_conversation_time = "TestCase::TS_Conversation_Time";
    /**
     * Conversation time and session time have no group part, so they sit at the top level of
     * TestCase beside TS_Name and TS_Result.
     */
    public static final String testcase_ts_session_time = "TestCase::TS_Session_Time";
    // echo
    public static final String testcase_ts_echo_host = "TestCase::Echo::TS_Echo_Address";
    /**
     * testcase_ts_echo_host maps to TS_Echo_Address and testcase_ts_echo_time to TS_Echo_Duration;
     * these are the only two keys in the Echo group.
     */
    public static final String testcase_ts_echo_time = "TestCase::Echo::TS_Echo_Duration";
    // common
    public static final String testcase_ts_total = "TestCase::TS_Task_Count";
    /**
     * testcase_ts_total maps to TS_Task_Count and testcase_ts_status to TS_Runtime_Status. Both
     * are two-part keys, separate from TS_Runtime_ID at the start of this block.
     */
    public static final String testcase_ts_status = "TestCase::TS_Runtime_Status";
    /**
     * The four application-throughput keys start App_, not TS_. The plain download and upload
     * fields map to App_Avg_Throughput_DL and App_Avg_Throughput_UL, and the _instant fields to
     * App_Instant_Throughput_DL and App_Instant_Throughput_UL.
     */
    public static final String testcase_ts_download = "TestCase::App_Avg_Throughput_DL";
    public static final String testcase_ts_upload = "TestCase::App_Avg_Throughput_UL";
    public static final String testcase_ts_download_instant = "TestCase::App_Instant_Throughput_DL";
    public static final String testcase_ts_upload_instant = "TestCase::App_Instant_Throughput_UL";
    // message
    public static final String testcase_ts_message = "TestCase::TS_Message";
    // name
    public static final String testcase_ts_name = "TestCase::TS_Name";


    // EvDo
    public static final String evdo_ac_access_cycle_duration = "EvDo::Access_Channel::EV_Access_Cycle_Duration";
    /**
     * There are 13 EvDo access-channel keys, each EvDo::Access_Channel::EV_<name>. The preamble
     * length appears twice, as EV_Preamble_Length and EV_Preamble_Length_Slots, two separate keys.
     */
    public static final String evdo_ac_access_offset = "EvDo::Access_Channel::EV_Access_Offset";
    public static final String evdo_ac_access_signature = "EvDo::Access_Channel::EV_Access_Signature";
    public static final String evdo_ac_close_reason = "EvDo::Access_Channel::EV_Close_Reason";
    public static final String evdo_ac_open_loop_adjust = "EvDo::Access_Channel::EV_Open_Loop_Adjust";
    public static final String evdo_ac_power_step = "EvDo::Access_Channel::EV_Power_Step";
    public static final String evdo_ac_preamble_length = "EvDo::Access_Channel::EV_Preamble_Length";
    public static final String evdo_ac_preamble_length_slots = "EvDo::Access_Channel::EV_Preamble_Length_Slots";
    public static final String evdo_ac_probe_initial_adjust = "EvDo::Access_Channel::EV_Probe_Initial_Adjust";
    public static final String evdo_ac_probe_num_step = "EvDo::Access_Channel::EV_Probe_Num_Step";
    public static final String evdo_ac_probe_timeout_adj = "EvDo::Access_Channel::EV_Probe_Timeout_Adjust";
    public static final String evdo_ac_request_reason = "EvDo::Access_Channel::EV_Request_Reason";
    public static final String evdo_ac_sector_access_max_rate = "EvDo::Access_Channel::EV_Sector_Access_Max_Rate";
    /**
     * Six EvDo downlink keys: AGC received power for antennas 0 and 1, and closed-loop, open-loop,
     * pilot and total transmitted power. The transmitted-power keys sit in the
     * Downlink_Measurements group as written.
     */
    public static final String evdo_dm_agc_power_received_antenna0 = "EvDo::Downlink_Measurements::EV_AGCPower_Received_Antenna0";
    public static final String evdo_dm_agc_power_received_antenna1 = "EvDo::Downlink_Measurements::EV_AGCPower_Received_Antenna1";
    public static final String evdo_dm_closed_loop_power_transmitted = "EvDo::Downlink_Measurements::EV_ClosedLoopPower_Transmitted";
    public static final String evdo_dm_open_loop_power_transmitted = "EvDo::Downlink_Measurements::EV_OpenLoopPower_Transmitted";
    public static final String evdo_dm_pilot_power_transmitted = "EvDo::Downlink_Measurements::EV_PilotPower_Transmitted";
    public static final String evdo_dm_total_power_transmitted = "EvDo::Downlink_Measurements::EV_TotalPower_Transmitted";
    /**
     * The ten EvDo dedicated-link keys give states for ALMP, AT, connected, idle, initialization,
     * overhead protocol, route update, searcher and session, plus the HDR hybrid mode. Each is
     * EvDo::Dedicated_Radio_Link::EV_<name>.
     */
    public static final String evdo_drl_almp_state = "EvDo::Dedicated_Radio_Link::EV_ALMP_State";
    public static final String evdo_drl_at_state = "EvDo::Dedicated_Radio_Link::EV_AT_State";
    public static final String evdo_drl_connected_state = "EvDo::Dedicated_Radio_Link::EV_Connected_State";
    public static final String evdo_drl_hdrhybrid_mode = "EvDo::Dedicated_Radio_Link::EV_HDR_Hybrid_Mode";
    public static final String evdo_drl_idle_state = "EvDo::Dedicated_Radio_Link::EV_Idle_State";
    public static final String evdo_drl_initialization_state = "EvDo::Dedicated_Radio_Link::EV_Initialization_State";
    public static final String evdo_drl_overhead_protocal_state = "EvDo::Dedicated_Radio_Link::EV_Overhead_Protocal_State";
    public static final String evdo_drl_route_update_state = "EvDo::Dedicated_Radio_Link::EV_Route_Update_State";
    public static final String evdo_drl_searcher_state = "EvDo::Dedicated_Radio_Link::EV_Searcher_State";
    public static final String evdo_drl_session_state = "EvDo::Dedicated_Radio_Link::EV_Session_State";
    /**
     * The EvDo pilot sub-groups are ActiveSet, CandidateSet and NeighborSet, with no underscore
     * and no _Info, unlike the CDMA pilot sub-groups. So a CDMA set key cannot be turned into an
     * EvDo one just by swapping the technology part. The active set has six keys, including
     * EV_Active_Set_DRC_Cover; the candidate and neighbor sets have five each, with no DRC key.
     */
    public static final String evdo_pm_as_bandclass = "EvDo::Pilot_Measurements::ActiveSet::EV_Active_Set_Band_Class";
    public static final String evdo_pm_as_channel = "EvDo::Pilot_Measurements::ActiveSet::EV_Active_Set_Channel_Number";
    public static final String evdo_pm_as_drc = "EvDo::Pilot_Measurements::ActiveSet::EV_Active_Set_DRC_Cover";
    public static final String evdo_pm_as_ec = "EvDo::Pilot_Measurements::ActiveSet::EV_Active_Set_Ec";
    public static final String evdo_pm_as_ecio = "EvDo::Pilot_Measurements::ActiveSet::EV_Active_Set_EcIo";
    public static final String evdo_pm_as_pn = "EvDo::Pilot_Measurements::ActiveSet::EV_Active_Set_PN";
    public static final String evdo_pm_cs_bandclass = "EvDo::Pilot_Measurements::CandidateSet::EV_Candidate_Set_Band_Class";
    public static final String evdo_pm_cs_channel = "EvDo::Pilot_Measurements::CandidateSet::EV_Candidate_Set_Channel_Number";
    public static final String evdo_pm_cs_ec = "EvDo::Pilot_Measurements::CandidateSet::EV_Candidate_Set_Ec";
    public static final String evdo_pm_cs_ecio = "EvDo::Pilot_Measurements::CandidateSet::EV_Candidate_Set_EcIo";
    public static final String evdo_pm_cs_pn = "EvDo::Pilot_Measurements::CandidateSet::EV_Candidate_Set_PN";
    public static final String evdo_pm_ns_bandclass = "EvDo::Pilot_Measurements::NeighborSet::EV_Neighbor_Set_Band_Class";
    public static final String evdo_pm_ns_channel = "EvDo::Pilot_Measurements::NeighborSet::EV_Neighbor_Set_Channel_Number";
    public static final String evdo_pm_ns_ec = "EvDo::Pilot_Measurements::NeighborSet::EV_Neighbor_Set_Ec";
    public static final String evdo_pm_ns_ecio = "EvDo::Pilot_Measurements::NeighborSet::EV_Neighbor_Set_EcIo";
    public static final String evdo_pm_ns_pn = "EvDo::Pilot_Measurements::NeighborSet::EV_Neighbor_Set_PN";
    /**
     * The last ten pilot keys name no set: best-SINR PN and value, predicted DRC and RPC cover
     * indices, predicted SINR and PN, and serving DRC and RPC cover indices, PN and SINR. Some
     * drop the EV_ prefix, such as PredictedSINR and ServingSINR, while EV_PN_for_SINR_Best and
     * EV_SINR_Best keep it.
     */
    public static final String evdo_pm_pnforsinrbest = "EvDo::Pilot_Measurements::EV_PN_for_SINR_Best";
    public static final String evdo_pm_predicteddrccoverindex = "EvDo::Pilot_Measurements::PredictedDRCCoverIndex";
    public static final String evdo_pm_predictedrpccoverindex = "EvDo::Pilot_Measurements::PredictedRPCCoverIndex";
    public static final String evdo_pm_predictedsinr = "EvDo::Pilot_Measurements::PredictedSINR";
    public static final String evdo_pm_predictpn = "EvDo::Pilot_Measurements::PredictPN";
    public static final String evdo_pm_servingdrccoverindex = "EvDo::Pilot_Measurements::ServingDRCCoverIndex";
    public static final String evdo_pm_servingpn = "EvDo::Pilot_Measurements::EV_ServPN";
    public static final String evdo_pm_servingrpccoverindex = "EvDo::Pilot_Measurements::ServingRPCCoverIndex";
    public static final String evdo_pm_servingsinr = "EvDo::Pilot_Measurements::ServingSINR";
    public static final String evdo_pm_sinr_best = "EvDo::Pilot_Measurements::EV_SINR_Best";
    /**
     * There are 19 EvDo serving-cell keys, each EvDo::Serving_Cell::EV_<name>. The search-window
     * keys here are EV_WIN_A, _N and _R, without the SRCH_ that the CDMA ones keep.
     */
    public static final String evdo_sc_band_class = "EvDo::Serving_Cell::EV_Band_Class";
    public static final String evdo_sc_base_latitude = "EvDo::Serving_Cell::EV_Base_Station_Latitude";
    public static final String evdo_sc_base_longitude = "EvDo::Serving_Cell::EV_Base_Station_Longitude";
    public static final String evdo_sc_channel_count = "EvDo::Serving_Cell::EV_ServChannel_Count";
    public static final String evdo_sc_channel_number = "EvDo::Serving_Cell::EV_ServChannel";
    public static final String evdo_sc_colorcode = "EvDo::Serving_Cell::EV_Color_Code";
    public static final String evdo_sc_mcc = "EvDo::Serving_Cell::EV_MCC";
    public static final String evdo_sc_mnc = "EvDo::Serving_Cell::EV_MNC";
    public static final String evdo_sc_neighbour_count = "EvDo::Serving_Cell::EV_Neighbour_Count";
    public static final String evdo_sc_nid = "EvDo::Serving_Cell::EV_NetworkID";
    public static final String evdo_sc_pid = "EvDo::Serving_Cell::EV_Packet_Zone_ID";
    public static final String evdo_sc_pilotincrement = "EvDo::Serving_Cell::EV_Pilot_Increment";
    public static final String evdo_sc_sectorid = "EvDo::Serving_Cell::EV_Sector_ID";
    public static final String evdo_sc_sid = "EvDo::Serving_Cell::EV_SystemID";
    public static final String evdo_sc_srch_win_a = "EvDo::Serving_Cell::EV_WIN_A";
    public static final String evdo_sc_srch_win_n = "EvDo::Serving_Cell::EV_WIN_N";
    public static final String evdo_sc_srch_win_r = "EvDo::Serving_Cell::EV_WIN_R";
    public static final String evdo_sc_subnet_mask = "EvDo::Serving_Cell::EV_Subnet_Mask";
    public static final String evdo_sc_uati = "EvDo::Serving_Cell::EV_UATI";
    /**
     * Six EvDo traffic-channel keys: the DRC, which starts EvDo_ instead of EV_; the instantaneous
     * PER; and the RLP error rate and instantaneous throughput for each of receive and transmit.
     */
    public static final String evdo_tc_evdo_drc = "EvDo::Traffic_Channel::EvDo_DRC";
    public static final String evdo_tc_per_instantaneous = "EvDo::Traffic_Channel::EV_PER_Instantaneous";
    public static final String evdo_tc_rlp_rx_error_rate = "EvDo::Traffic_Channel::EV_RLP_Rx_Error_Rate";
    public static final String evdo_tc_rlp_rx_throughput_instantaneous = "EvDo::Traffic_Channel::EV_RLP_Rx_Throughput_Instantaneous";
    public static final String evdo_tc_rlp_tx_error_rate = "EvDo::Traffic_Channel::EV_RLP_Tx_Error_Rate";
    public static final String evdo_tc_rlp_tx_throughput_instantaneous = "EvDo::Traffic_Channel::EV_RLP_Tx_Throughput_Instantaneous";


    // GSM
    public static final String gsm_GPRS_LLC_BLER_DL = "GSM::GPRS::GPRS_LLC_BLER_DL";
    /**
     * The 46 GPRS keys under GSM::GPRS form four runs by prefix: GPRS_LLC_ (4), GPRS_RLC_ (3),
     * GPRS_RMAC_ (17) and GPRS_SM_ (22). Each field name after gsm_ copies the key's last part,
     * except the two ReTx fields, whose keys add _Rate; for example gsm_GPRS_LLC_ReTx_UL is
     * GPRS_LLC_ReTx_Rate_UL.
     */
    public static final String gsm_GPRS_LLC_ReTx_UL = "GSM::GPRS::GPRS_LLC_ReTx_Rate_UL";
    public static final String gsm_GPRS_LLC_Throughput_DL = "GSM::GPRS::GPRS_LLC_Throughput_DL";
    public static final String gsm_GPRS_LLC_Throughput_UL = "GSM::GPRS::GPRS_LLC_Throughput_UL";
    public static final String gsm_GPRS_RLC_ReTx_UL = "GSM::GPRS::GPRS_RLC_ReTx_Rate_UL";
    public static final String gsm_GPRS_RLC_Throughput_DL = "GSM::GPRS::GPRS_RLC_Throughput_DL";
    public static final String gsm_GPRS_RLC_Throughput_UL = "GSM::GPRS::GPRS_RLC_Throughput_UL";
    /**
     * The BEP keys come in CV and Mean forms for both 8PSK and GMSK, four keys. The EDGE
     * window-size, coding-scheme, TFI and timeslot keys that follow each come as a DL and UL pair.
     */
    public static final String gsm_GPRS_RMAC_8PSK_CV_BEP = "GSM::GPRS::GPRS_RMAC_8PSK_CV_BEP";
    public static final String gsm_GPRS_RMAC_8PSK_Mean_BEP = "GSM::GPRS::GPRS_RMAC_8PSK_Mean_BEP";
    public static final String gsm_GPRS_RMAC_C_Value = "GSM::GPRS::GPRS_RMAC_C_Value";
    public static final String gsm_GPRS_RMAC_CodingScheme_DL = "GSM::GPRS::GPRS_RMAC_CodingScheme_DL";
    public static final String gsm_GPRS_RMAC_CodingScheme_UL = "GSM::GPRS::GPRS_RMAC_CodingScheme_UL";
    public static final String gsm_GPRS_RMAC_EDGE_DL_Window_Size = "GSM::GPRS::GPRS_RMAC_EDGE_DL_Window_Size";
    public static final String gsm_GPRS_RMAC_EDGE_UL_Window_Size = "GSM::GPRS::GPRS_RMAC_EDGE_UL_Window_Size";
    public static final String gsm_GPRS_RMAC_GMSK_CV_BEP = "GSM::GPRS::GPRS_RMAC_GMSK_CV_BEP";
    public static final String gsm_GPRS_RMAC_GMSK_Mean_BEP = "GSM::GPRS::GPRS_RMAC_GMSK_Mean_BEP";
    /**
     * GPRS_RMAC_Peak_Throughput here and GPRS_SM_QoS_Peak_Throughput further down share the words
     * Peak_Throughput but are two different keys, told apart by their prefix.
     */
    public static final String gsm_GPRS_RMAC_Peak_Throughput = "GSM::GPRS::GPRS_RMAC_Peak_Throughput";
    public static final String gsm_GPRS_RMAC_Radio_Priority = "GSM::GPRS::GPRS_RMAC_Radio_Priority";
    public static final String gsm_GPRS_RMAC_TBF_Request_Cause = "GSM::GPRS::GPRS_RMAC_TBF_Request_Cause";
    public static final String gsm_GPRS_RMAC_TFI_DL = "GSM::GPRS::GPRS_RMAC_TFI_DL";
    public static final String gsm_GPRS_RMAC_TFI_UL = "GSM::GPRS::GPRS_RMAC_TFI_UL";
    public static final String gsm_GPRS_RMAC_Timeslot_DL = "GSM::GPRS::GPRS_RMAC_Timeslot_DL";
    public static final String gsm_GPRS_RMAC_Timeslot_UL = "GSM::GPRS::GPRS_RMAC_Timeslot_UL";
    public static final String gsm_GPRS_RMAC_TimingAdvanceIndex = "GSM::GPRS::GPRS_RMAC_TimingAdvanceIndex";
    /**
     * The session-management keys start with APN, cause, LLC SAPI, NSAPI and the PDP end-user IP
     * address, followed by 17 keys that all begin GPRS_SM_QoS_. Unlike the LTE and UMTS session
     * keys, none of them carries a session number.
     */
    public static final String gsm_GPRS_SM_Access_Point_Name = "GSM::GPRS::GPRS_SM_Access_Point_Name";
    public static final String gsm_GPRS_SM_Cause = "GSM::GPRS::GPRS_SM_Cause";
    public static final String gsm_GPRS_SM_LLC_SAPI = "GSM::GPRS::GPRS_SM_LLC_SAPI";
    public static final String gsm_GPRS_SM_NSAPI = "GSM::GPRS::GPRS_SM_NSAPI";
    public static final String gsm_GPRS_SM_PDP_End_User_IP_Address = "GSM::GPRS::GPRS_SM_PDP_End_User_IP_Address";
    public static final String gsm_GPRS_SM_QoS_Delay_Class = "GSM::GPRS::GPRS_SM_QoS_Delay_Class";
    public static final String gsm_GPRS_SM_QoS_Delivery_Erroneous_SDU = "GSM::GPRS::GPRS_SM_QoS_Delivery_Erroneous_SDU";
    public static final String gsm_GPRS_SM_QoS_Delivery_Order = "GSM::GPRS::GPRS_SM_QoS_Delivery_Order";
    public static final String gsm_GPRS_SM_QoS_Guaranteed_Bit_Rate_DL = "GSM::GPRS::GPRS_SM_QoS_Guaranteed_Bit_Rate_DL";
    public static final String gsm_GPRS_SM_QoS_Guaranteed_Bit_Rate_UL = "GSM::GPRS::GPRS_SM_QoS_Guaranteed_Bit_Rate_UL";
    public static final String gsm_GPRS_SM_QoS_Max_Bit_Rate_DL = "GSM::GPRS::GPRS_SM_QoS_Max_Bit_Rate_DL";
    public static final String gsm_GPRS_SM_QoS_Max_Bit_Rate_UL = "GSM::GPRS::GPRS_SM_QoS_Max_Bit_Rate_UL";
    public static final String gsm_GPRS_SM_QoS_Max_SDU_Size = "GSM::GPRS::GPRS_SM_QoS_Max_SDU_Size";
    public static final String gsm_GPRS_SM_QoS_Mean_Throughput = "GSM::GPRS::GPRS_SM_QoS_Mean_Throughput";
    public static final String gsm_GPRS_SM_QoS_Peak_Throughput = "GSM::GPRS::GPRS_SM_QoS_Peak_Throughput";
    public static final String gsm_GPRS_SM_QoS_Precedence_Class = "GSM::GPRS::GPRS_SM_QoS_Precedence_Class";
    public static final String gsm_GPRS_SM_QoS_Reliability_Class = "GSM::GPRS::GPRS_SM_QoS_Reliability_Class";
    public static final String gsm_GPRS_SM_QoS_Residual_BER = "GSM::GPRS::GPRS_SM_QoS_Residual_BER";
    public static final String gsm_GPRS_SM_QoS_SDU_Error_Ratio = "GSM::GPRS::GPRS_SM_QoS_SDU_Error_Ratio";
    public static final String gsm_GPRS_SM_QoS_Traffic_Class = "GSM::GPRS::GPRS_SM_QoS_Traffic_Class";
    public static final String gsm_GPRS_SM_QoS_Traffic_Priority = "GSM::GPRS::GPRS_SM_QoS_Traffic_Priority";
    public static final String gsm_GPRS_SM_QoS_Transfer_Delay = "GSM::GPRS::GPRS_SM_QoS_Transfer_Delay";
    /**
     * Most of the 14 cell-reselection keys start Cell, but two start Uu_ (Uu_FDD_Qoffset and
     * Uu_QSearch_I) while still sitting under GSM::Cell_Reselection_Info. The short field suffixes
     * cb, cbq, crh, cro and re are used as they stand; the key text carries the longer name.
     */
    public static final String gsm_cri_accmin = "GSM::Cell_Reselection_Info::CellRxLevAccessMin";
    public static final String gsm_cri_cb = "GSM::Cell_Reselection_Info::CellBarAccess";
    public static final String gsm_cri_cbq = "GSM::Cell_Reselection_Info::CellBarQualify";
    public static final String gsm_cri_crh = "GSM::Cell_Reselection_Info::CellReselectHysteresis";
    public static final String gsm_cri_cro = "GSM::Cell_Reselection_Info::CellReselectionOffset";
    public static final String gsm_cri_max_retrans = "GSM::Cell_Reselection_Info::CellMaxRetransmissions";
    public static final String gsm_cri_ms_txpwr_max_cch = "GSM::Cell_Reselection_Info::CellMsTxPowerMaxCCH";
    public static final String gsm_cri_neci = "GSM::Cell_Reselection_Info::CellNECI";
    public static final String gsm_cri_pt = "GSM::Cell_Reselection_Info::CellPenaltyTime";
    public static final String gsm_cri_qoffset = "GSM::Cell_Reselection_Info::Uu_FDD_Qoffset";
    public static final String gsm_cri_qsearch = "GSM::Cell_Reselection_Info::Uu_QSearch_I";
    public static final String gsm_cri_re = "GSM::Cell_Reselection_Info::CellReestablishmentAllowed";
    public static final String gsm_cri_temporary_offset = "GSM::Cell_Reselection_Info::CellTemporaryOffset";
    public static final String gsm_cri_tx_integer = "GSM::Cell_Reselection_Info::CellTxInteger";
    /**
     * The 16 GSM downlink keys are: serving C1, C2, C31, C32 and C2I; five C2I_Set_ keys (ARFCN,
     * band, RxLev, timeslot, value); the priority class; RxLev in plain, Full and Sub forms; and
     * RxQual in Full and Sub forms.
     */
    public static final String gsm_dm_c1 = "GSM::Downlink_Measurements::ServC1";
    public static final String gsm_dm_c2 = "GSM::Downlink_Measurements::ServC2";
    /**
     * The five C2I_Set_ keys are separate from ServC2I at the end of the group. The field
     * gsm_dm_c2i_bands maps to the singular C2I_Set_Band.
     */
    public static final String gsm_dm_c2i_arfcn = "GSM::Downlink_Measurements::C2I_Set_ARFCN";
    public static final String gsm_dm_c2i_bands = "GSM::Downlink_Measurements::C2I_Set_Band";
    public static final String gsm_dm_c2i_rxlev = "GSM::Downlink_Measurements::C2I_Set_RxLev";
    public static final String gsm_dm_c2i_timeslot = "GSM::Downlink_Measurements::C2I_Set_Timeslot";
    public static final String gsm_dm_c2i_value = "GSM::Downlink_Measurements::C2I_Set_Value";
    public static final String gsm_dm_c31 = "GSM::Downlink_Measurements::ServC31";
    public static final String gsm_dm_c32 = "GSM::Downlink_Measurements::ServC32";
    public static final String gsm_dm_priority = "GSM::Downlink_Measurements::PriorityClass";
    public static final String gsm_dm_rxlevel = "GSM::Downlink_Measurements::ServRxLev";
    public static final String gsm_dm_rxlevel_full = "GSM::Downlink_Measurements::ServRxLevFull";
    public static final String gsm_dm_rxlevel_sub = "GSM::Downlink_Measurements::ServRxLevSub";
    public static final String gsm_dm_rxqual_full = "GSM::Downlink_Measurements::ServRxQualFull";
    public static final String gsm_dm_rxqual_sub = "GSM::Downlink_Measurements::ServRxQualSub";
    public static final String gsm_dm_servc2i = "GSM::Downlink_Measurements::ServC2I";
    /**
     * Thirteen of the 18 dedicated-link keys start Serv. The five others are ULDTXUsed,
     * GSM_EstablishmentCause, GSM_PageMode, MsTxPowerActual and MsTxPowerOrdered. Hopping is
     * described by four keys: ServIsHopping, the frequency list, HSN and MAIO.
     */
    public static final String gsm_drl_channel_mode = "GSM::Dedicated_Radio_Link::ServChannelMode";
    public static final String gsm_drl_channeltype = "GSM::Dedicated_Radio_Link::ServChannelType";
    public static final String gsm_drl_ciph_alg = "GSM::Dedicated_Radio_Link::ServCipheringAlgorithm";
    public static final String gsm_drl_dtx = "GSM::Dedicated_Radio_Link::ULDTXUsed";
    public static final String gsm_drl_establish_cause = "GSM::Dedicated_Radio_Link::GSM_EstablishmentCause";
    public static final String gsm_drl_freqlist = "GSM::Dedicated_Radio_Link::ServHoppingFrequencyList";
    public static final String gsm_drl_hopping = "GSM::Dedicated_Radio_Link::ServIsHopping";
    public static final String gsm_drl_hsn = "GSM::Dedicated_Radio_Link::ServHSN";
    public static final String gsm_drl_maio = "GSM::Dedicated_Radio_Link::ServMAIO";
    public static final String gsm_drl_page_mode = "GSM::Dedicated_Radio_Link::GSM_PageMode";
    public static final String gsm_drl_rlt = "GSM::Dedicated_Radio_Link::ServRadioLinkTimeoutCur";
    public static final String gsm_drl_subchannel = "GSM::Dedicated_Radio_Link::ServSubChannelNo";
    public static final String gsm_drl_ta = "GSM::Dedicated_Radio_Link::ServTimingAdvance";
    public static final String gsm_drl_tch = "GSM::Dedicated_Radio_Link::ServTCH";
    public static final String gsm_drl_timeslot = "GSM::Dedicated_Radio_Link::ServTimeslot";
    public static final String gsm_drl_tsc = "GSM::Dedicated_Radio_Link::ServTrainingSeq";
    public static final String gsm_drl_txpower_actual = "GSM::Dedicated_Radio_Link::MsTxPowerActual";
    public static final String gsm_drl_txpower_ordered = "GSM::Dedicated_Radio_Link::MsTxPowerOrdered";
    /**
     * The nine neighbor keys have the form GSM::Neighbor_Cell::NBor<name> and cover band, BCCH,
     * BSIC, C1, C2, C31, C32, RxLev and serving type. The serving-cell keys below use the same
     * band, BCCH and BSIC names with Serv in place of NBor.
     */
    public static final String gsm_nbr_band = "GSM::Neighbor_Cell::NBorBand";
    public static final String gsm_nbr_bcch = "GSM::Neighbor_Cell::NBorBCCH";
    public static final String gsm_nbr_bsic = "GSM::Neighbor_Cell::NBorBSIC";
    public static final String gsm_nbr_c1 = "GSM::Neighbor_Cell::NBorC1";
    public static final String gsm_nbr_c2 = "GSM::Neighbor_Cell::NBorC2";
    public static final String gsm_nbr_c31 = "GSM::Neighbor_Cell::NBorC31";
    public static final String gsm_nbr_c32 = "GSM::Neighbor_Cell::NBorC32";
    public static final String gsm_nbr_rxlev = "GSM::Neighbor_Cell::NBorRxLev";
    public static final String gsm_nbr_type = "GSM::Neighbor_Cell::NBorServingType";
    /**
     * There are 16 GSM serving-cell keys. Band, BCCH, BSIC, CI, LAC, MCC, MNC, NMO and RAC start
     * Serv, and seven start CCH_, among them T3168, T3192 and T3212.
     */
    public static final String gsm_sc_band = "GSM::Serving_Cell::ServBand";
    public static final String gsm_sc_bcch = "GSM::Serving_Cell::ServBCCH";
    public static final String gsm_sc_bsic = "GSM::Serving_Cell::ServBSIC";
    public static final String gsm_sc_cch_att = "GSM::Serving_Cell::CCH_ATT";
    public static final String gsm_sc_cch_bs_ag_blks_res = "GSM::Serving_Cell::CCH_BS_AG_BLKS_RES";
    public static final String gsm_sc_cch_bs_pa_mfrms = "GSM::Serving_Cell::CCH_BS_PA_MFRMS";
    public static final String gsm_sc_cch_ccch_conf = "GSM::Serving_Cell::CCH_CCCH_CONF";
    public static final String gsm_sc_cch_t3168 = "GSM::Serving_Cell::CCH_T3168";
    public static final String gsm_sc_cch_t3192 = "GSM::Serving_Cell::CCH_T3192";
    public static final String gsm_sc_cch_t3212 = "GSM::Serving_Cell::CCH_T3212";
    public static final String gsm_sc_ci = "GSM::Serving_Cell::ServCI";
    public static final String gsm_sc_lac = "GSM::Serving_Cell::ServLAC";
    public static final String gsm_sc_mcc = "GSM::Serving_Cell::ServMCC";
    public static final String gsm_sc_mnc = "GSM::Serving_Cell::ServMNC";
    public static final String gsm_sc_nmo = "GSM::Serving_Cell::ServNMO";
    public static final String gsm_sc_rac = "GSM::Serving_Cell::ServRAC";


    // NR
    public static final String NR_cm_Band = "NR5G::Cell_Measurements::NR_Cells_Band";
    /**
     * The eight NR cell-measurement keys have the form
     * NR5G::Cell_Measurements::NR_Cells_<measure>, covering band, beam index, NR-ARFCN, PCI, RSRP,
     * RSRQ, SINR and serving type. Unlike the LTE cell keys, they include SINR and a beam index.
     */
    public static final String NR_cm_BeamId = "NR5G::Cell_Measurements::NR_Cells_BeamIndex";
    public static final String NR_cm_NR_ARFCN = "NR5G::Cell_Measurements::NR_Cells_NR_ARFCN";
    public static final String NR_cm_PCI = "NR5G::Cell_Measurements::NR_Cells_PCI";
    public static final String NR_cm_RSRP = "NR5G::Cell_Measurements::NR_Cells_RSRP";
    public static final String NR_cm_RSRQ = "NR5G::Cell_Measurements::NR_Cells_RSRQ";
    public static final String NR_cm_SINR = "NR5G::Cell_Measurements::NR_Cells_SINR";
    public static final String NR_cm_ServingType = "NR5G::Cell_Measurements::NR_Cells_ServingType";
    public static final String NR_detected_Band = "NR5G::Detected_Cells::NR_DetectedCells_Band";
    /**
     * The Detected_Cells keys repeat the eight cell-measurement measures, but both the group
     * (Detected_Cells) and the name prefix (NR_DetectedCells_) differ. Changing only one of the
     * two gives a string that matches no constant here.
     */
    public static final String NR_detected_BeamId = "NR5G::Detected_Cells::NR_DetectedCells_BeamIndex";
    public static final String NR_detected_NR_ARFCN = "NR5G::Detected_Cells::NR_DetectedCells_NR_ARFCN";
    public static final String NR_detected_PCI = "NR5G::Detected_Cells::NR_DetectedCells_PCI";
    public static final String NR_detected_RSRP = "NR5G::Detected_Cells::NR_DetectedCells_RSRP";
    public static final String NR_detected_RSRQ = "NR5G::Detected_Cells::NR_DetectedCells_RSRQ";
    public static final String NR_detected_SINR = "NR5G::Detected_Cells::NR_DetectedCells_SINR";
    public static final String NR_detected_ServingType = "NR5G::Detected_Cells::NR_DetectedCells_ServingType";
    /**
     * CCE usage keys cover levels 1, 2, 4, 8 and 16: five for downlink here and five for uplink
     * later. The fields write Level_16 where the keys write Level16, and the fields are declared
     * in the order 16, 1, 2, 4, 8.
     */
    public static final String NR_dm_CCE_Usage_Level_16_DL = "NR5G::Downlink_Measurements::NR_CCE_Usage_Level16_DL";
    public static final String NR_dm_CCE_Usage_Level_1_DL = "NR5G::Downlink_Measurements::NR_CCE_Usage_Level1_DL";
    public static final String NR_dm_CCE_Usage_Level_2_DL = "NR5G::Downlink_Measurements::NR_CCE_Usage_Level2_DL";
    public static final String NR_dm_CCE_Usage_Level_4_DL = "NR5G::Downlink_Measurements::NR_CCE_Usage_Level4_DL";
    public static final String NR_dm_CCE_Usage_Level_8_DL = "NR5G::Downlink_Measurements::NR_CCE_Usage_Level8_DL";
    /**
     * The downlink signal keys form three families: CSI (NR_CSI_RSRP, RSRQ, SINR), SS (NR_SS_RSRP,
     * RSRQ, SINR) and SSB beam (NR_SSB_Beam_RSRP, RSRQ, SINR). These nine are separate from the
     * per-cell NR_Cells_ keys; NR_Carrier_RSSI stands alone.
     */
    public static final String NR_dm_CQI_DL = "NR5G::Downlink_Measurements::NR_CQI_DL";
    public static final String NR_dm_CSI_RSRP = "NR5G::Downlink_Measurements::NR_CSI_RSRP";
    public static final String NR_dm_CSI_RSRQ = "NR5G::Downlink_Measurements::NR_CSI_RSRQ";
    public static final String NR_dm_CSI_SINR = "NR5G::Downlink_Measurements::NR_CSI_SINR";
    public static final String NR_dm_Carrier_RSSI = "NR5G::Downlink_Measurements::NR_Carrier_RSSI";
    /**
     * Throughput keys come per layer (MAC, PDCP total, physical, RLC) with the same four on the
     * uplink. MAC BLER exists for both directions, while RLC BLER exists only for the uplink.
     */
    public static final String NR_dm_MAC_BLER_DL = "NR5G::Downlink_Measurements::NR_MAC_BLER_DL";
    public static final String NR_dm_MAC_Throughput_DL = "NR5G::Downlink_Measurements::NR_MAC_Throughput_DL";
    /**
     * MCS comes as average and max per direction. TB size and RB count come as average and total,
     * so each of these three values has two downlink keys.
     */
    public static final String NR_dm_MCS_Average_DL = "NR5G::Downlink_Measurements::NR_MCS_Average_DL";
    public static final String NR_dm_MCS_Max_DL = "NR5G::Downlink_Measurements::NR_MCS_Max_DL";
    /**
     * The downlink has four modulation-usage keys, including 256QAM. The uplink has three, QPSK,
     * 16QAM and 64QAM, with no 256QAM key.
     */
    public static final String NR_dm_ModulationUsage_16QAM_DL = "NR5G::Downlink_Measurements::NR_ModulationUsage_16QAM_DL";
    public static final String NR_dm_ModulationUsage_256QAM_DL = "NR5G::Downlink_Measurements::NR_ModulationUsage_256QAM_DL";
    public static final String NR_dm_ModulationUsage_64QAM_DL = "NR5G::Downlink_Measurements::NR_ModulationUsage_64QAM_DL";
    public static final String NR_dm_ModulationUsage_QPSK_DL = "NR5G::Downlink_Measurements::NR_ModulationUsage_QPSK_DL";
    public static final String NR_dm_Modulation_DL = "NR5G::Downlink_Measurements::NR_Modulation_DL";
    /**
     * The Rx and Tx chain-count keys exist only here under Downlink_Measurements. The layer count
     * has a key in each direction, NR_Num_Layers_DL here and NR_Num_Layers_UL in the uplink group.
     */
    public static final String NR_dm_Num_Chain_Rx = "NR5G::Downlink_Measurements::NR_Num_Chain_Rx";
    public static final String NR_dm_Num_Chain_Tx = "NR5G::Downlink_Measurements::NR_Num_Chain_Tx";
    public static final String NR_dm_Num_Layers_DL = "NR5G::Downlink_Measurements::NR_Num_Layers_DL";
    public static final String NR_dm_PDCCH_DCI_Format_DL = "NR5G::Downlink_Measurements::NR_PDCCH_DCI_Format_DL";
    public static final String NR_dm_PDCP_Total_Throughput_DL = "NR5G::Downlink_Measurements::NR_PDCP_Total_Throughput_DL";
    public static final String NR_dm_Pathloss_DL = "NR5G::Downlink_Measurements::NR_Pathloss_DL";
    public static final String NR_dm_Physical_Throughput_DL = "NR5G::Downlink_Measurements::NR_Physical_Throughput_DL";
    public static final String NR_dm_RBG_Size = "NR5G::Downlink_Measurements::NR_RBG_Size";
    public static final String NR_dm_RB_Num_Average_DL = "NR5G::Downlink_Measurements::NR_RB_Num_Average_DL";
    public static final String NR_dm_RB_Num_Total_DL = "NR5G::Downlink_Measurements::NR_RB_Num_Total_DL";
    public static final String NR_dm_RLC_Throughput_DL = "NR5G::Downlink_Measurements::NR_RLC_Throughput_DL";
    public static final String NR_dm_RankIndicator_DL = "NR5G::Downlink_Measurements::NR_RankIndicator_DL";
    public static final String NR_dm_SSB_Beam_RSRP = "NR5G::Downlink_Measurements::NR_SSB_Beam_RSRP";
    public static final String NR_dm_SSB_Beam_RSRQ = "NR5G::Downlink_Measurements::NR_SSB_Beam_RSRQ";
    public static final String NR_dm_SSB_Beam_SINR = "NR5G::Downlink_Measurements::NR_SSB_Beam_SINR";
    public static final String NR_dm_SS_RSRP = "NR5G::Downlink_Measurements::NR_SS_RSRP";
    public static final String NR_dm_SS_RSRQ = "NR5G::Downlink_Measurements::NR_SS_RSRQ";
    public static final String NR_dm_SS_SINR = "NR5G::Downlink_Measurements::NR_SS_SINR";
    public static final String NR_dm_Scheduled_Count_DL = "NR5G::Downlink_Measurements::NR_Scheduled_Count_DL";
    public static final String NR_dm_TB_Size_Average_DL = "NR5G::Downlink_Measurements::NR_TB_Size_Average_DL";
    public static final String NR_dm_TB_Size_Total_DL = "NR5G::Downlink_Measurements::NR_TB_Size_Total_DL";
    /**
     * NR_dm_TxMode maps to NR_Tx_Mode, which has an underscore the field name lacks.
     */
    public static final String NR_dm_TxMode = "NR5G::Downlink_Measurements::NR_Tx_Mode";
    /**
     * Eight dedicated-link keys cover bandwidth parts: location-bandwidth keys for the dedicated
     * and initial BWP in each direction, a first-active BWP ID per direction, duplex mode and
     * waveform. The field names put BWP before Dedicated or Initial, while the keys write
     * NR_Dedicated_BWP_ and NR_Initial_BWP_.
     */
    public static final String NR_drl_BWP_Dedicated_LocationBW_DL = "NR5G::Dedicated_Radio_Link::NR_Dedicated_BWP_LocationBandwidth_DL";
    public static final String NR_drl_BWP_Dedicated_LocationBW_UL = "NR5G::Dedicated_Radio_Link::NR_Dedicated_BWP_LocationBandwidth_UL";
    public static final String NR_drl_BWP_Initial_LocationBW_DL = "NR5G::Dedicated_Radio_Link::NR_Initial_BWP_LocationBandwidth_DL";
    public static final String NR_drl_BWP_Initial_LocationBW_UL = "NR5G::Dedicated_Radio_Link::NR_Initial_BWP_LocationBandwidth_UL";
    public static final String NR_drl_Dedicated_FirstActive_BWP_Id_DL = "NR5G::Dedicated_Radio_Link::NR_Dedicated_FirstActive_BWP_Id_DL";
    public static final String NR_drl_Dedicated_FirstActive_BWP_Id_UL = "NR5G::Dedicated_Radio_Link::NR_Dedicated_FirstActive_BWP_Id_UL";
    public static final String NR_drl_DuplexMode = "NR5G::Dedicated_Radio_Link::NR_Duplex_Mode";
    public static final String NR_drl_Waveform = "NR5G::Dedicated_Radio_Link::NR_Dedicated_Waveform";
    /**
     * The RRC keys describe two TDD patterns with five keys each (DL and UL slot counts, DL and UL
     * symbol counts, transmission periodicity) plus one reference SCS key, 11 in all. Pattern2
     * keys differ from Pattern1 keys only by the digit, as in NR_TDD_Pattern2_Num_Slots_DL.
     */
    public static final String NR_rrc_TDD_Pattern1_Num_Slots_DL = "NR5G::RRC::NR_TDD_Pattern1_Num_Slots_DL";
    public static final String NR_rrc_TDD_Pattern1_Num_Slots_UL = "NR5G::RRC::NR_TDD_Pattern1_Num_Slots_UL";
    public static final String NR_rrc_TDD_Pattern1_Num_Symbols_DL = "NR5G::RRC::NR_TDD_Pattern1_Num_Symbols_DL";
    public static final String NR_rrc_TDD_Pattern1_Num_Symbols_UL = "NR5G::RRC::NR_TDD_Pattern1_Num_Symbols_UL";
    public static final String NR_rrc_TDD_Pattern1_Transmission_Periodicity = "NR5G::RRC::NR_TDD_Pattern1_Transmission_Periodicity";
    public static final String NR_rrc_TDD_Pattern2_Num_Slots_DL = "NR5G::RRC::NR_TDD_Pattern2_Num_Slots_DL";
    public static final String NR_rrc_TDD_Pattern2_Num_Slots_UL = "NR5G::RRC::NR_TDD_Pattern2_Num_Slots_UL";
    public static final String NR_rrc_TDD_Pattern2_Num_Symbols_DL = "NR5G::RRC::NR_TDD_Pattern2_Num_Symbols_DL";
    public static final String NR_rrc_TDD_Pattern2_Num_Symbols_UL = "NR5G::RRC::NR_TDD_Pattern2_Num_Symbols_UL";
    public static final String NR_rrc_TDD_Pattern2_Transmission_Periodicity = "NR5G::RRC::NR_TDD_Pattern2_Transmission_Periodicity";
    public static final String NR_rrc_TDD_Reference_SCS = "NR5G::RRC::NR_TDD_Reference_SCS";
    /**
     * The 16 NR serving-cell keys cover ARFCNs for point A and SSB, SSB frequency, band, DL and UL
     * carrier bandwidth, cell barred, intra-frequency reselection, PCI, SSB beam number and index,
     * serving-cell index, cell-group ID, GSCN, and subcarrier offset and spacing.
     * NR_sc_SSBeam_Index maps to NR_SSB_Beam_Index.
     */
    public static final String NR_sc_ARFCN_PointA = "NR5G::Serving_Cell::NR_ARFCN_PointA";
    public static final String NR_sc_ARFCN_SSB = "NR5G::Serving_Cell::NR_ARFCN_SSB";
    public static final String NR_sc_Band = "NR5G::Serving_Cell::NR_Band";
    public static final String NR_sc_CarrierBandwidth_DL = "NR5G::Serving_Cell::NR_CarrierBandwidth_DL";
    public static final String NR_sc_CarrierBandwidth_UL = "NR5G::Serving_Cell::NR_CarrierBandwidth_UL";
    public static final String NR_sc_CellBarred = "NR5G::Serving_Cell::NR_CellBarred";
    public static final String NR_sc_Freqency_SSB = "NR5G::Serving_Cell::NR_Freqency_SSB";
    public static final String NR_sc_Intra_Freq_Reselection = "NR5G::Serving_Cell::NR_Intra_Freq_Reselection";
    public static final String NR_sc_PCI = "NR5G::Serving_Cell::NR_PCI";
    public static final String NR_sc_SSB_Beam_Num = "NR5G::Serving_Cell::NR_SSB_Beam_Num";
    public static final String NR_sc_SSBeam_Index = "NR5G::Serving_Cell::NR_SSB_Beam_Index";
    public static final String NR_sc_ServCellIndex = "NR5G::Serving_Cell::NR_ServCellIndex";
    public static final String NR_sc_ServingCellGroup_ID = "NR5G::Serving_Cell::NR_ServingCellGroup_ID";
    public static final String NR_sc_Serving_GSCN = "NR5G::Serving_Cell::NR_ServingGSCN";
    public static final String NR_sc_SubCarrierOffset = "NR5G::Serving_Cell::NR_SubCarrierOffset";
    public static final String NR_sc_SubCarrierSpacing = "NR5G::Serving_Cell::NR_SubCarrierSpacing";
    /**
     * The uplink group has 48 keys under NR5G::Uplink_Measurements. Its first key,
     * NR_Access_Reason, has no RACH in its name.
     */
    public static final String NR_um_Access_Reason = "NR5G::Uplink_Measurements::NR_Access_Reason";
    public static final String NR_um_CCE_Usage_Level_16_UL = "NR5G::Uplink_Measurements::NR_CCE_Usage_Level16_UL";
    public static final String NR_um_CCE_Usage_Level_1_UL = "NR5G::Uplink_Measurements::NR_CCE_Usage_Level1_UL";
    public static final String NR_um_CCE_Usage_Level_2_UL = "NR5G::Uplink_Measurements::NR_CCE_Usage_Level2_UL";
    public static final String NR_um_CCE_Usage_Level_4_UL = "NR5G::Uplink_Measurements::NR_CCE_Usage_Level4_UL";
    public static final String NR_um_CCE_Usage_Level_8_UL = "NR5G::Uplink_Measurements::NR_CCE_Usage_Level8_UL";
    /**
     * NR_C_RNTI has no RACH part, while the RA-RNTI and T-RNTI keys do: NR_RACH_RA_RNTI and
     * NR_RACH_T_RNTI.
     */
    public static final String NR_um_C_RNTI = "NR5G::Uplink_Measurements::NR_C_RNTI";
    public static final String NR_um_Hopping_Flag_UL = "NR5G::Uplink_Measurements::NR_Hopping_Flag_UL";
    public static final String NR_um_MAC_BLER_UL = "NR5G::Uplink_Measurements::NR_MAC_BLER_UL";
    public static final String NR_um_MAC_Throughput_UL = "NR5G::Uplink_Measurements::NR_MAC_Throughput_UL";
    public static final String NR_um_MCS_Average_UL = "NR5G::Uplink_Measurements::NR_MCS_Average_UL";
    public static final String NR_um_MCS_Max_UL = "NR5G::Uplink_Measurements::NR_MCS_Max_UL";
    public static final String NR_um_ModulationUsage_16QAM_UL = "NR5G::Uplink_Measurements::NR_ModulationUsage_16QAM_UL";
    public static final String NR_um_ModulationUsage_64QAM_UL = "NR5G::Uplink_Measurements::NR_ModulationUsage_64QAM_UL";
    public static final String NR_um_ModulationUsage_QPSK_UL = "NR5G::Uplink_Measurements::NR_ModulationUsage_QPSK_UL";
    public static final String NR_um_Modulation_UL = "NR5G::Uplink_Measurements::NR_Modulation_UL";
    public static final String NR_um_Num_Layers_UL = "NR5G::Uplink_Measurements::NR_Num_Layers_UL";
    public static final String NR_um_PDCCH_DCI_Format_UL = "NR5G::Uplink_Measurements::NR_PDCCH_DCI_Format_UL";
    public static final String NR_um_PDCP_Total_Throughput_UL = "NR5G::Uplink_Measurements::NR_PDCP_Total_Throughput_UL";
    public static final String NR_um_PRACH_Config = "NR5G::Uplink_Measurements::NR_PRACH_Config";
    /**
     * There is one PUCCH usage key for each format 0 to 4, five in all, with no downlink
     * counterpart.
     */
    public static final String NR_um_PUCCH_Format0_Usage_UL = "NR5G::Uplink_Measurements::NR_PUCCH_Format0_Usage_UL";
    public static final String NR_um_PUCCH_Format1_Usage_UL = "NR5G::Uplink_Measurements::NR_PUCCH_Format1_Usage_UL";
    public static final String NR_um_PUCCH_Format2_Usage_UL = "NR5G::Uplink_Measurements::NR_PUCCH_Format2_Usage_UL";
    public static final String NR_um_PUCCH_Format3_Usage_UL = "NR5G::Uplink_Measurements::NR_PUCCH_Format3_Usage_UL";
    public static final String NR_um_PUCCH_Format4_Usage_UL = "NR5G::Uplink_Measurements::NR_PUCCH_Format4_Usage_UL";
    public static final String NR_um_Physical_Throughput_UL = "NR5G::Uplink_Measurements::NR_Physical_Throughput_UL";
    /**
     * Power headroom is followed by four transmit-power keys, one each for PRACH, PUCCH, PUSCH and
     * SRS, each ending NR_Power_Tx_<channel>.
     */
    public static final String NR_um_Power_Headroom = "NR5G::Uplink_Measurements::NR_Power_Headroom";
    public static final String NR_um_Power_Tx_PRACH = "NR5G::Uplink_Measurements::NR_Power_Tx_PRACH";
    public static final String NR_um_Power_Tx_PUCCH = "NR5G::Uplink_Measurements::NR_Power_Tx_PUCCH";
    public static final String NR_um_Power_Tx_PUSCH = "NR5G::Uplink_Measurements::NR_Power_Tx_PUSCH";
    public static final String NR_um_Power_Tx_SRS = "NR5G::Uplink_Measurements::NR_Power_Tx_SRS";
    /**
     * Not every NR_um_RACH_ field maps to a RACH key. RACH_Access_Delay gives NR_Access_Delay and
     * RACH_Timing_Advance gives NR_Timing_Advance, while the other RACH fields, such as
     * RACH_Num_Attempt, keep NR_RACH_ in the key.
     */
    public static final String NR_um_RACH_Access_Delay = "NR5G::Uplink_Measurements::NR_Access_Delay";
    public static final String NR_um_RACH_Access_Result = "NR5G::Uplink_Measurements::NR_RACH_Access_Result";
    public static final String NR_um_RACH_Contention = "NR5G::Uplink_Measurements::NR_RACH_Contention";
    public static final String NR_um_RACH_Logical_Root_Index = "NR5G::Uplink_Measurements::NR_RACH_Logical_Root_Index";
    public static final String NR_um_RACH_Num_Attempt = "NR5G::Uplink_Measurements::NR_RACH_Num_Attempt";
    public static final String NR_um_RACH_Preamble_Format = "NR5G::Uplink_Measurements::NR_RACH_Preamble_Format";
    public static final String NR_um_RACH_RA_RNTI = "NR5G::Uplink_Measurements::NR_RACH_RA_RNTI";
    public static final String NR_um_RACH_SSB_ID = "NR5G::Uplink_Measurements::NR_RACH_SSB_ID";
    public static final String NR_um_RACH_T_RNTI = "NR5G::Uplink_Measurements::NR_RACH_T_RNTI";
    public static final String NR_um_RACH_Timing_Advance = "NR5G::Uplink_Measurements::NR_Timing_Advance";
    /**
     * RB count, RLC BLER and throughput, scheduled count and TB size close the uplink keys. Each
     * matches a downlink key of the same name except RLC BLER, which has no downlink twin.
     */
    public static final String NR_um_RB_Num_Average_UL = "NR5G::Uplink_Measurements::NR_RB_Num_Average_UL";
    public static final String NR_um_RB_Num_Total_UL = "NR5G::Uplink_Measurements::NR_RB_Num_Total_UL";
    public static final String NR_um_RLC_BLER_UL = "NR5G::Uplink_Measurements::NR_RLC_BLER_UL";
    public static final String NR_um_RLC_Throughput_UL = "NR5G::Uplink_Measurements::NR_RLC_Throughput_UL";
    public static final String NR_um_Scheduled_Count_UL = "NR5G::Uplink_Measurements::NR_Scheduled_Count_UL";
    public static final String NR_um_TB_Size_Average_UL = "NR5G::Uplink_Measurements::NR_TB_Size_Average_UL";
    public static final String NR_um_TB_Size_Total_UL = "NR5G::Uplink_Measurements::NR_TB_Size_Total_UL";


    // TD-SCDMA
    public static final String tdscdma_dm_bler = "TDSCDMA::Downlink_Measurements::Uu_TDD_TrCh_DownlinkBLER";
    /**
     * The TD-SCDMA keys use the segment TDSCDMA with no hyphen. The downlink group has ten keys:
     * BLER, four channel-estimation values (C2I, midamble, timeslot, frequency), pathloss, PCCPCH
     * C2I and RSCP, carrier RSSI, and target SIR. tdscdma_dm_channelestimation_uarfcn maps to
     * Uu_ChannelEstimation_Frequency.
     */
    public static final String tdscdma_dm_channelestimation_c2i = "TDSCDMA::Downlink_Measurements::Uu_ChannelEstimation_C2I";
    public static final String tdscdma_dm_channelestimation_midamble = "TDSCDMA::Downlink_Measurements::Uu_ChannelEstimation_Midamble";
    public static final String tdscdma_dm_channelestimation_timeslot = "TDSCDMA::Downlink_Measurements::Uu_ChannelEstimation_Timeslot";
    public static final String tdscdma_dm_channelestimation_uarfcn = "TDSCDMA::Downlink_Measurements::Uu_ChannelEstimation_Frequency";
    public static final String tdscdma_dm_pathloss = "TDSCDMA::Downlink_Measurements::Uu_TDD_Pathloss";
    public static final String tdscdma_dm_pccpch_c2i = "TDSCDMA::Downlink_Measurements::Uu_PCCPCH_C2I";
    public static final String tdscdma_dm_pccpch_rscp = "TDSCDMA::Downlink_Measurements::Uu_TDD_PCCPCH_RSCP";
    public static final String tdscdma_dm_rssi = "TDSCDMA::Downlink_Measurements::Uu_TDD_CarrierRSSI";
    public static final String tdscdma_dm_targetSir = "TDSCDMA::Downlink_Measurements::Uu_TDD_TargetSIR";
    /**
     * The RRC state key sits in a group named Dedicated_Radio_Info, not the Dedicated_Radio_Link
     * used by the LTE, CDMA, EvDo, GSM, NR and WCDMA link keys. Any key for it must use
     * Dedicated_Radio_Info exactly.
     */
    public static final String tdscdma_drl_rrcstate = "TDSCDMA::Dedicated_Radio_Info::Uu_TDD_RRC_StateIndicator";
    /**
     * The pilot keys cover the active, detected and monitored sets with four keys each (CPI,
     * IsinJDCS, RSCP, UARFCN), 12 in all. An example is
     * TDSCDMA::Pilot_Measurements::DetectedSet::Uu_TDD_DetectedSet_UE_RSCP, where the set name
     * appears both as the sub-group and inside the last part.
     */
    public static final String tdscdma_pm_as_cpi = "TDSCDMA::Pilot_Measurements::ActiveSet::Uu_TDD_ActiveSet_UE_CPI";
    public static final String tdscdma_pm_as_jds = "TDSCDMA::Pilot_Measurements::ActiveSet::Uu_TDD_ActiveSet_UE_IsinJDCS";
    public static final String tdscdma_pm_as_rscp = "TDSCDMA::Pilot_Measurements::ActiveSet::Uu_TDD_ActiveSet_UE_RSCP";
    public static final String tdscdma_pm_as_uarfcn = "TDSCDMA::Pilot_Measurements::ActiveSet::Uu_TDD_ActiveSet_UE_UARFCN";
    public static final String tdscdma_pm_ds_cpi = "TDSCDMA::Pilot_Measurements::DetectedSet::Uu_TDD_DetectedSet_UE_CPI";
    public static final String tdscdma_pm_ds_jds = "TDSCDMA::Pilot_Measurements::DetectedSet::Uu_TDD_DetectedSet_UE_IsinJDCS";
    public static final String tdscdma_pm_ds_rscp = "TDSCDMA::Pilot_Measurements::DetectedSet::Uu_TDD_DetectedSet_UE_RSCP";
    public static final String tdscdma_pm_ds_uarfcn = "TDSCDMA::Pilot_Measurements::DetectedSet::Uu_TDD_DetectedSet_UE_UARFCN";
    public static final String tdscdma_pm_ms_cpi = "TDSCDMA::Pilot_Measurements::MonitoredSet::Uu_TDD_MonitoredSet_UE_CPI";
    public static final String tdscdma_pm_ms_jds = "TDSCDMA::Pilot_Measurements::MonitoredSet::Uu_TDD_MonitoredSet_UE_IsinJDCS";
    public static final String tdscdma_pm_ms_rscp = "TDSCDMA::Pilot_Measurements::MonitoredSet::Uu_TDD_MonitoredSet_UE_RSCP";
    public static final String tdscdma_pm_ms_uarfcn = "TDSCDMA::Pilot_Measurements::MonitoredSet::Uu_TDD_MonitoredSet_UE_UARFCN";
    /**
     * The 13 serving-cell keys have the form TDSCDMA::Serving_Cell::Uu_TDD_<name>. They cover
     * band, CPI, the SHCS, SInter and SIntra search keys, maximum transmit power, two Qrxlev keys,
     * QHysts, the sync channel, reselection, and the DL and UL UARFCN. tdscdma_sc_hcs maps to
     * Uu_TDD_SHCSSearch and tdscdma_sc_trselc_ms to Uu_TDD_Treselections.
     */
    public static final String tdscdma_sc_band = "TDSCDMA::Serving_Cell::Uu_TDD_BandIndicator";
    public static final String tdscdma_sc_cpi = "TDSCDMA::Serving_Cell::Uu_TDD_CPI";
    public static final String tdscdma_sc_hcs = "TDSCDMA::Serving_Cell::Uu_TDD_SHCSSearch";
    public static final String tdscdma_sc_max_txpower = "TDSCDMA::Serving_Cell::Uu_TDD_MaxTxPowerAllowed";
    public static final String tdscdma_sc_q_rxlevmin = "TDSCDMA::Serving_Cell::Uu_TDD_Qrxlev_min";
    public static final String tdscdma_sc_q_rxlevmin_offset = "TDSCDMA::Serving_Cell::Uu_TDD_Qrxlev_min_offset";
    public static final String tdscdma_sc_qhyst = "TDSCDMA::Serving_Cell::Uu_TDD_QHysts";
    public static final String tdscdma_sc_sinter = "TDSCDMA::Serving_Cell::Uu_TDD_SInterSearch";
    public static final String tdscdma_sc_sintra = "TDSCDMA::Serving_Cell::Uu_TDD_SIntraSearch";
    public static final String tdscdma_sc_sync_dl = "TDSCDMA::Serving_Cell::Uu_TDD_SyncChannel";
    public static final String tdscdma_sc_trselc_ms = "TDSCDMA::Serving_Cell::Uu_TDD_Treselections";
    public static final String tdscdma_sc_uarfcn_dl = "TDSCDMA::Serving_Cell::Uu_TDD_UARFCN_DL";
    public static final String tdscdma_sc_uarfcn_ul = "TDSCDMA::Serving_Cell::Uu_TDD_UARFCN_UL";
    /**
     * The timeslot measurements pair one ISCP key with three list keys (ISCP, midamble, timeslot).
     * The field iscpavg maps to Uu_Slot_ISCP, which has no Avg in its text.
     */
    public static final String tdscdma_tm_iscpavg = "TDSCDMA::Timeslot_Measurements::Uu_Slot_ISCP";
    public static final String tdscdma_tm_iscplist = "TDSCDMA::Timeslot_Measurements::Uu_Slot_ISCP_List";
    public static final String tdscdma_tm_midlist = "TDSCDMA::Timeslot_Measurements::Uu_Slot_Midamble_List";
    public static final String tdscdma_tm_tslist = "TDSCDMA::Timeslot_Measurements::Uu_Timeslot_List";
    /**
     * Two uplink keys close the TD-SCDMA set: UE transmit power, and the UpPCH shift, whose key is
     * Uu_TDD_PCHShift_UL.
     */
    public static final String tdscdma_um_txpower = "TDSCDMA::Uplink_Measurements::Uu_TDD_UETxPower";
    public static final String tdscdma_um_uppchshift = "TDSCDMA::Uplink_Measurements::Uu_TDD_PCHShift_UL";


    // UMTS
    public static final String umts_sc_ci = "UMTS::Serving_Cell::Uu_CellID";
    /**
     * UMTS is a technology segment of its own, separate from WCDMA and TDSCDMA, and it has no int
     * code among the rat constants. Its serving-cell group has five keys (cell ID, LAC, PLMN MCC
     * and MNC, RAI), all starting Uu_.
     */
    public static final String umts_sc_lac = "UMTS::Serving_Cell::Uu_LAC";
    public static final String umts_sc_mcc = "UMTS::Serving_Cell::Uu_PLMN_MCC";
    public static final String umts_sc_mnc = "UMTS::Serving_Cell::Uu_PLMN_MNC";
    public static final String umts_sc_rai = "UMTS::Serving_Cell::Uu_RAI";
    /**
     * UMTS session keys have the form UMTS::Session_Management::SM_<measure>_Session_<n> for n
     * from 1 to 3. Each session has nine measures (APN, bearer state, context type, GBR DL and UL,
     * IP address, LLC SAPI, MBR DL and UL), 27 keys in all. They start SM_ where the LTE keys
     * start ESM_, and have no QCI, AMBR, bearer-ID or P-CSCF keys.
     */
    public static final String umts_sm_apn_s1 = "UMTS::Session_Management::SM_APN_Session_1";
    public static final String umts_sm_apn_s2 = "UMTS::Session_Management::SM_APN_Session_2";
    public static final String umts_sm_apn_s3 = "UMTS::Session_Management::SM_APN_Session_3";
    public static final String umts_sm_bear_state_s1 = "UMTS::Session_Management::SM_BearerState_Session_1";
    public static final String umts_sm_bearstate_s2 = "UMTS::Session_Management::SM_BearerState_Session_2";
    public static final String umts_sm_bearstate_s3 = "UMTS::Session_Management::SM_BearerState_Session_3";
    public static final String umts_sm_context_type_s1 = "UMTS::Session_Management::SM_ContextType_Session_1";
    public static final String umts_sm_context_type_s2 = "UMTS::Session_Management::SM_ContextType_Session_2";
    public static final String umts_sm_context_type_s3 = "UMTS::Session_Management::SM_ContextType_Session_3";
    public static final String umts_sm_gbr_dl_s1 = "UMTS::Session_Management::SM_GBR_DL_Session_1";
    public static final String umts_sm_gbr_dl_s2 = "UMTS::Session_Management::SM_GBR_DL_Session_2";
    public static final String umts_sm_gbr_dl_s3 = "UMTS::Session_Management::SM_GBR_DL_Session_3";
    public static final String umts_sm_gbr_ul_s1 = "UMTS::Session_Management::SM_GBR_UL_Session_1";
    public static final String umts_sm_gbr_ul_s2 = "UMTS::Session_Management::SM_GBR_UL_Session_2";
    public static final String umts_sm_gbr_ul_s3 = "UMTS::Session_Management::SM_GBR_UL_Session_3";
    public static final String umts_sm_ip_address_s1 = "UMTS::Session_Management::SM_IP_Address_Session_1";
    public static final String umts_sm_ip_address_s2 = "UMTS::Session_Management::SM_IP_Address_Session_2";
    public static final String umts_sm_ip_address_s3 = "UMTS::Session_Management::SM_IP_Address_Session_3";
    /**
     * The llc_api fields map to keys containing LLC_SAPI, as in SM_LLC_SAPI_Session_1.
     */
    public static final String umts_sm_llc_api_s1 = "UMTS::Session_Management::SM_LLC_SAPI_Session_1";
    public static final String umts_sm_llc_api_s2 = "UMTS::Session_Management::SM_LLC_SAPI_Session_2";
    public static final String umts_sm_llc_api_s3 = "UMTS::Session_Management::SM_LLC_SAPI_Session_3";
    public static final String umts_sm_mbr_dl_s1 = "UMTS::Session_Management::SM_MBR_DL_Session_1";
    public static final String umts_sm_mbr_dl_s2 = "UMTS::Session_Management::SM_MBR_DL_Session_2";
    public static final String umts_sm_mbr_dl_s3 = "UMTS::Session_Management::SM_MBR_DL_Session_3";
    public static final String umts_sm_mbr_ul_s1 = "UMTS::Session_Management::SM_MBR_UL_Session_1";
    public static final String umts_sm_mbr_ul_s2 = "UMTS::Session_Management::SM_MBR_UL_Session_2";
    public static final String umts_sm_mbr_ul_s3 = "UMTS::Session_Management::SM_MBR_UL_Session_3";


    // WCDMA
    public static final String wcdma_dm_bler = "WCDMA::Downlink_Measurements::Uu_TrCh_DownlinkBlerAgg";
    /**
     * The 12 WCDMA downlink keys mix prefixes. Most start Uu_, but the carrier RSSI key starts
     * UTRA_UE_, the transmit-power key starts UE_, and the two TPC percentage keys start
     * Percentage_Increase_. The field wcdma_dm_bler maps to Uu_TrCh_DownlinkBlerAgg.
     */
    public static final String wcdma_dm_pca = "WCDMA::Downlink_Measurements::Uu_Power_Control_Algorithm";
    /**
     * Only the two strongest neighbors have RSCP keys, 1st and 2nd, mapped from the fields
     * rscp_nb0 and rscp_nb1. The field index is therefore one less than the ordinal in the key.
     */
    public static final String wcdma_dm_rscp_nb0 = "WCDMA::Downlink_Measurements::Uu_RSCP_Strongest_Neighbor_1st";
    public static final String wcdma_dm_rscp_nb1 = "WCDMA::Downlink_Measurements::Uu_RSCP_Strongest_Neighbor_2nd";
    public static final String wcdma_dm_rssi = "WCDMA::Downlink_Measurements::UTRA_UE_CarrierRSSI";
    public static final String wcdma_dm_serving_ecno = "WCDMA::Downlink_Measurements::Uu_Serving_EcNo";
    public static final String wcdma_dm_serving_rscp = "WCDMA::Downlink_Measurements::Uu_Serving_RSCP";
    public static final String wcdma_dm_sir = "WCDMA::Downlink_Measurements::Uu_SIR";
    /**
     * Both TPC percentage keys sit in the downlink group, but one counts DL commands and the other
     * UL. The fields tpc_dl and tpc_ul map to Percentage_Increase_DL_Pw_Commands and
     * Percentage_Increase_UL_Pw_Commands.
     */
    public static final String wcdma_dm_tpc_dl = "WCDMA::Downlink_Measurements::Percentage_Increase_DL_Pw_Commands";
    public static final String wcdma_dm_tpc_step_size = "WCDMA::Downlink_Measurements::Uu_TPC_StepSize";
    public static final String wcdma_dm_tpc_ul = "WCDMA::Downlink_Measurements::Percentage_Increase_UL_Pw_Commands";
    public static final String wcdma_dm_txpower = "WCDMA::Downlink_Measurements::UE_TxPower";
    /**
     * Two dedicated-link keys, the RRC establishment cause and the state indicator, both start
     * Uu_RRC_.
     */
    public static final String wcdma_drl_establish_cause = "WCDMA::Dedicated_Radio_Link::Uu_RRC_EstablishmentCause";
    public static final String wcdma_drl_rrc_state = "WCDMA::Dedicated_Radio_Link::Uu_RRC_StateIndicator";
    /**
     * There are 65 HSDPA keys. Thirty-one describe the link as a whole under WCDMA::HSDPA, and 34
     * form 17 pairs under the deeper WCDMA::HSDPA::Dual_Carrier, one key for carrier 0 and one for
     * carrier 1, such as Uu_HSDPA_FER_Carrier_0 beside Uu_HSDPA_FER_Carrier_1. A whole-link key
     * and its per-carrier keys differ in both the path and the suffix.
     */
    public static final String wcdma_hsdpa_64qam = "WCDMA::HSDPA::Uu_HSDPA_64QAM_Configured";
    public static final String wcdma_hsdpa_ack_rate = "WCDMA::HSDPA::Uu_HSDPA_ACK_Rate";
    public static final String wcdma_hsdpa_ack_rate_without_dtx = "WCDMA::HSDPA::Uu_HSDPA_ACK_Rate_without_DTX";
    /**
     * Code count, CQI, requested TB size and TB size each come in average, max and min forms,
     * three keys per measure for the whole link.
     */
    public static final String wcdma_hsdpa_codes_avg = "WCDMA::HSDPA::Uu_HSDPA_NumberOfCodes_Average";
    public static final String wcdma_hsdpa_codes_max = "WCDMA::HSDPA::Uu_HSDPA_NumberOfCodes_Max";
    public static final String wcdma_hsdpa_codes_min = "WCDMA::HSDPA::Uu_HSDPA_NumberOfCodes_Min";
    public static final String wcdma_hsdpa_cqi_avg = "WCDMA::HSDPA::Uu_HSDPA_CQI_Average";
    public static final String wcdma_hsdpa_cqi_max = "WCDMA::HSDPA::Uu_HSDPA_CQI_Max";
    public static final String wcdma_hsdpa_cqi_min = "WCDMA::HSDPA::Uu_HSDPA_CQI_Min";
    public static final String wcdma_hsdpa_dc = "WCDMA::HSDPA::Uu_HSDPA_DC_Configured";
    /**
     * The per-carrier CQI keys exist only as averages, Uu_HSDPA_CQI_Average_Carrier_0 and _1,
     * while the whole-link CQI has average, max and min. The field names shorten these to
     * dc_cqi_c0 and dc_cqi_c1.
     */
    public static final String wcdma_hsdpa_dc_cqi_c0 = "WCDMA::HSDPA::Dual_Carrier::Uu_HSDPA_CQI_Average_Carrier_0";
    public static final String wcdma_hsdpa_dc_cqi_c1 = "WCDMA::HSDPA::Dual_Carrier::Uu_HSDPA_CQI_Average_Carrier_1";
    public static final String wcdma_hsdpa_demod_activity_scch = "WCDMA::HSDPA::Uu_HSDPA_UeDemodulationActivity_SCCH";
    /**
     * The ACK and NACK rates each come with and without DTX, four keys, next to a separate DTX
     * rate key.
     */
    public static final String wcdma_hsdpa_dtx_rate = "WCDMA::HSDPA::Uu_HSDPA_DTX_Rate";
    public static final String wcdma_hsdpa_ecno_carrier_0 = "WCDMA::HSDPA::Dual_Carrier::Uu_HSDPA_EcNo_Carrier_0";
    public static final String wcdma_hsdpa_ecno_carrier_1 = "WCDMA::HSDPA::Dual_Carrier::Uu_HSDPA_EcNo_Carrier_1";
    public static final String wcdma_hsdpa_fer = "WCDMA::HSDPA::Uu_HSDPA_FER";
    public static final String wcdma_hsdpa_fer_carrier_0 = "WCDMA::HSDPA::Dual_Carrier::Uu_HSDPA_FER_Carrier_0";
    public static final String wcdma_hsdpa_fer_carrier_1 = "WCDMA::HSDPA::Dual_Carrier::Uu_HSDPA_FER_Carrier_1";
    /**
     * The HARQ process-count key is Uu_HSDSCH_HARQ_Number_Processes, with HSDSCH where the other
     * keys in the group have HSDPA.
     */
    public static final String wcdma_hsdpa_harq_num = "WCDMA::HSDPA::Uu_HSDSCH_HARQ_Number_Processes";
    public static final String wcdma_hsdpa_mimo = "WCDMA::HSDPA::Uu_HSDPA_MIMO_Configured";
    public static final String wcdma_hsdpa_modulationusage_16qam_carrier_0 = "WCDMA::HSDPA::Dual_Carrier::Uu_HSDPA_ModulationUsage_16QAM_Carrier_0";
    public static final String wcdma_hsdpa_modulationusage_16qam_carrier_1 = "WCDMA::HSDPA::Dual_Carrier::Uu_HSDPA_ModulationUsage_16QAM_Carrier_1";
    public static final String wcdma_hsdpa_modulationusage_64qam_carrier_0 = "WCDMA::HSDPA::Dual_Carrier::Uu_HSDPA_ModulationUsage_64QAM_Carrier_0";
    public static final String wcdma_hsdpa_modulationusage_64qam_carrier_1 = "WCDMA::HSDPA::Dual_Carrier::Uu_HSDPA_ModulationUsage_64QAM_Carrier_1";
    public static final String wcdma_hsdpa_modulationusage_qpsk_carrier_0 = "WCDMA::HSDPA::Dual_Carrier::Uu_HSDPA_ModulationUsage_QPSK_Carrier_0";
    public static final String wcdma_hsdpa_modulationusage_qpsk_carrier_1 = "WCDMA::HSDPA::Dual_Carrier::Uu_HSDPA_ModulationUsage_QPSK_Carrier_1";
    public static final String wcdma_hsdpa_nack_rate = "WCDMA::HSDPA::Uu_HSDPA_NACK_Rate";
    public static final String wcdma_hsdpa_nack_rate_without_dtx = "WCDMA::HSDPA::Uu_HSDPA_NACK_Rate_without_DTX";
    /**
     * For the whole link, the L1 payload rate has plain, requested and scheduled forms. Per
     * carrier there are only the plain and requested forms, with no scheduled key.
     */
    public static final String wcdma_hsdpa_payload_l1 = "WCDMA::HSDPA::Uu_HSDPA_PayloadRate_L1";
    public static final String wcdma_hsdpa_payload_l1_requested = "WCDMA::HSDPA::Uu_HSDPA_PayloadRate_L1_Requested";
    public static final String wcdma_hsdpa_payload_l1_requested_c0 = "WCDMA::HSDPA::Dual_Carrier::Uu_HSDPA_PayloadRate_L1_Requested_Carrier_0";
    public static final String wcdma_hsdpa_payload_l1_requested_c1 = "WCDMA::HSDPA::Dual_Carrier::Uu_HSDPA_PayloadRate_L1_Requested_Carrier_1";
    public static final String wcdma_hsdpa_payload_l1_scheduled = "WCDMA::HSDPA::Uu_HSDPA_PayloadRate_L1_Scheduled";
    public static final String wcdma_hsdpa_payloadrate_l1_carrier_0 = "WCDMA::HSDPA::Dual_Carrier::Uu_HSDPA_PayloadRate_L1_Carrier_0";
    public static final String wcdma_hsdpa_payloadrate_l1_carrier_1 = "WCDMA::HSDPA::Dual_Carrier::Uu_HSDPA_PayloadRate_L1_Carrier_1";
    public static final String wcdma_hsdpa_psc_carrier_0 = "WCDMA::HSDPA::Dual_Carrier::Uu_HSDPA_PSC_Carrier_0";
    public static final String wcdma_hsdpa_psc_carrier_1 = "WCDMA::HSDPA::Dual_Carrier::Uu_HSDPA_PSC_Carrier_1";
    /**
     * The whole-link modulation-usage keys cover 16QAM, 64QAM and QPSK, matching the three
     * per-carrier usage pairs. The 64QAM, DC and MIMO keys at the top of the group, which end
     * _Configured, are separate from these.
     */
    public static final String wcdma_hsdpa_q16_usage = "WCDMA::HSDPA::Uu_HSDPA_ModulationUsage_16QAM";
    public static final String wcdma_hsdpa_q64_usage = "WCDMA::HSDPA::Uu_HSDPA_ModulationUsage_64QAM";
    public static final String wcdma_hsdpa_qpsk_usage = "WCDMA::HSDPA::Uu_HSDPA_ModulationUsage_QPSK";
    public static final String wcdma_hsdpa_req_tb_avg = "WCDMA::HSDPA::Uu_HSDPA_Requested_TB_Size_Average";
    public static final String wcdma_hsdpa_req_tb_max = "WCDMA::HSDPA::Uu_HSDPA_Requested_TB_Size_Max";
    public static final String wcdma_hsdpa_req_tb_min = "WCDMA::HSDPA::Uu_HSDPA_Requested_TB_Size_Min";
    public static final String wcdma_hsdpa_rscp_carrier_0 = "WCDMA::HSDPA::Dual_Carrier::Uu_HSDPA_RSCP_Carrier_0";
    public static final String wcdma_hsdpa_rscp_carrier_1 = "WCDMA::HSDPA::Dual_Carrier::Uu_HSDPA_RSCP_Carrier_1";
    public static final String wcdma_hsdpa_tb_avg = "WCDMA::HSDPA::Uu_HSDPA_TB_Size_Average";
    public static final String wcdma_hsdpa_tb_max = "WCDMA::HSDPA::Uu_HSDPA_TB_Size_Max";
    public static final String wcdma_hsdpa_tb_min = "WCDMA::HSDPA::Uu_HSDPA_TB_Size_Min";
    /**
     * TB size per carrier comes in average, max and min forms, six keys. The field names spell out
     * tb_size_average where the whole-link fields shorten it to tb_avg.
     */
    public static final String wcdma_hsdpa_tb_size_average_carrier_0 = "WCDMA::HSDPA::Dual_Carrier::Uu_HSDPA_TB_Size_Average_Carrier_0";
    public static final String wcdma_hsdpa_tb_size_average_carrier_1 = "WCDMA::HSDPA::Dual_Carrier::Uu_HSDPA_TB_Size_Average_Carrier_1";
    public static final String wcdma_hsdpa_tb_size_max_carrier_0 = "WCDMA::HSDPA::Dual_Carrier::Uu_HSDPA_TB_Size_Max_Carrier_0";
    public static final String wcdma_hsdpa_tb_size_max_carrier_1 = "WCDMA::HSDPA::Dual_Carrier::Uu_HSDPA_TB_Size_Max_Carrier_1";
    public static final String wcdma_hsdpa_tb_size_min_carrier_0 = "WCDMA::HSDPA::Dual_Carrier::Uu_HSDPA_TB_Size_Min_Carrier_0";
    public static final String wcdma_hsdpa_tb_size_min_carrier_1 = "WCDMA::HSDPA::Dual_Carrier::Uu_HSDPA_TB_Size_Min_Carrier_1";
    /**
     * Throughput comes at L1 and MAC for the whole link and for each carrier, six keys. They are
     * distinct from the PayloadRate_L1 keys.
     */
    public static final String wcdma_hsdpa_throughput_l1 = "WCDMA::HSDPA::Uu_HSDPA_Throughput_L1";
    public static final String wcdma_hsdpa_throughput_l1_carrier_0 = "WCDMA::HSDPA::Dual_Carrier::Uu_HSDPA_Throughput_L1_Carrier_0";
    public static final String wcdma_hsdpa_throughput_l1_carrier_1 = "WCDMA::HSDPA::Dual_Carrier::Uu_HSDPA_Throughput_L1_Carrier_1";
    public static final String wcdma_hsdpa_throughput_mac = "WCDMA::HSDPA::Uu_HSDPA_Throughput_MAC";
    public static final String wcdma_hsdpa_throughput_mac_carrier_0 = "WCDMA::HSDPA::Dual_Carrier::Uu_HSDPA_Throughput_MAC_Carrier_0";
    public static final String wcdma_hsdpa_throughput_mac_carrier_1 = "WCDMA::HSDPA::Dual_Carrier::Uu_HSDPA_Throughput_MAC_Carrier_1";
    /**
     * The last dual-carrier pairs give the downlink UARFCN and the SCCH demodulation activity per
     * carrier. The whole-link demodulation key, Uu_HSDPA_UeDemodulationActivity_SCCH, has no
     * carrier suffix.
     */
    public static final String wcdma_hsdpa_uarfcn_dl_carrier_0 = "WCDMA::HSDPA::Dual_Carrier::Uu_HSDPA_UARFCN_DL_Carrier_0";
    public static final String wcdma_hsdpa_uarfcn_dl_carrier_1 = "WCDMA::HSDPA::Dual_Carrier::Uu_HSDPA_UARFCN_DL_Carrier_1";
    public static final String wcdma_hsdpa_uedemodulationactivity_scch_carrier_0 = "WCDMA::HSDPA::Dual_Carrier::Uu_HSDPA_UeDemodulationActivity_SCCH_Carrier_0";
    public static final String wcdma_hsdpa_uedemodulationactivity_scch_carrier_1 = "WCDMA::HSDPA::Dual_Carrier::Uu_HSDPA_UeDemodulationActivity_SCCH_Carrier_1";
    /**
     * There are 14 HSUPA keys, each WCDMA::HSUPA::Uu_HSUPA_<name>, and none has a per-carrier
     * form. They cover ACK, NACK, DTX, retransmission, happy-bit and zero-grant rates, active-set
     * count, L1 payload rate, serving TTI, average SGI, TB size average, max and min, and MAC
     * throughput.
     */
    public static final String wcdma_hsupa_ack_rate = "WCDMA::HSUPA::Uu_HSUPA_ACK_Rate";
    public static final String wcdma_hsupa_as_count = "WCDMA::HSUPA::Uu_HSUPA_ActiveSet_Count";
    public static final String wcdma_hsupa_dtx_rate = "WCDMA::HSUPA::Uu_HSUPA_DTX_Rate";
    /**
     * wcdma_hsupa_happy_rate maps to Uu_HSUPA_HappyBit_Percentage, a Percentage key, while the
     * other HSUPA ratio keys end in _Rate.
     */
    public static final String wcdma_hsupa_happy_rate = "WCDMA::HSUPA::Uu_HSUPA_HappyBit_Percentage";
    public static final String wcdma_hsupa_nack_rate = "WCDMA::HSUPA::Uu_HSUPA_NACK_Rate";
    public static final String wcdma_hsupa_payloadrate_l1 = "WCDMA::HSUPA::Uu_HSUPA_PayloadRate_L1";
    public static final String wcdma_hsupa_retx_rate = "WCDMA::HSUPA::Uu_HSUPA_ReTx_Rate";
    public static final String wcdma_hsupa_serving_tti = "WCDMA::HSUPA::Uu_HSUPA_Serving_TTI";
    public static final String wcdma_hsupa_sgi_avg = "WCDMA::HSUPA::Uu_HSUPA_SGI_Average";
    public static final String wcdma_hsupa_tb_size_avg = "WCDMA::HSUPA::Uu_HSUPA_TB_Size_Average";
    public static final String wcdma_hsupa_tb_size_max = "WCDMA::HSUPA::Uu_HSUPA_TB_Size_Max";
    public static final String wcdma_hsupa_tb_size_min = "WCDMA::HSUPA::Uu_HSUPA_TB_Size_Min";
    public static final String wcdma_hsupa_throughput_mac = "WCDMA::HSUPA::Uu_HSUPA_Throughput_MAC";
    public static final String wcdma_hsupa_zerogrant_rate = "WCDMA::HSUPA::Uu_HSUPA_ZeroGrant_Rate";
    /**
     * The five CPICH pilot keys have the form CPICH_Set_UE_<measure>: EcNo, PSC, RSCP, type and DL
     * UARFCN. The field wcdma_pm_ecio maps to EcNo, not EcIo.
     */
    public static final String wcdma_pm_ecio = "WCDMA::Pilot_Measurements::CPICH_Set_UE_EcNo";
    public static final String wcdma_pm_psc = "WCDMA::Pilot_Measurements::CPICH_Set_UE_PSC";
    public static final String wcdma_pm_rscp = "WCDMA::Pilot_Measurements::CPICH_Set_UE_RSCP";
    public static final String wcdma_pm_type = "WCDMA::Pilot_Measurements::CPICH_Set_UE_Type";
    public static final String wcdma_pm_uarfcn = "WCDMA::Pilot_Measurements::CPICH_Set_UE_UARFCN_DL";
    /**
     * The nine RLC keys cover AM PDUs and SDUs in each direction. The DL has erroneous and NAK
     * rates plus PDU and SDU throughput; the UL has the same four plus a retransmission rate.
     */
    public static final String wcdma_rlc_dl_am_pdu_erroneous_rate = "WCDMA::RLC::Uu_RLC_DL_AM_PDU_Erroneous_Rate";
    public static final String wcdma_rlc_dl_am_pdu_nak_rate = "WCDMA::RLC::Uu_RLC_DL_AM_PDU_NAK_Rate";
    public static final String wcdma_rlc_dl_am_pdu_throughput = "WCDMA::RLC::Uu_RLC_DL_AM_PDU_Throughput";
    public static final String wcdma_rlc_dl_am_sdu_throughput = "WCDMA::RLC::Uu_RLC_DL_AM_SDU_Throughput";
    public static final String wcdma_rlc_ul_am_pdu_erroneous_rate = "WCDMA::RLC::Uu_RLC_UL_AM_PDU_Erroneous_Rate";
    public static final String wcdma_rlc_ul_am_pdu_nak_rate = "WCDMA::RLC::Uu_RLC_UL_AM_PDU_NAK_Rate";
    public static final String wcdma_rlc_ul_am_pdu_retx_rate = "WCDMA::RLC::Uu_RLC_UL_AM_PDU_ReTX_Rate";
    public static final String wcdma_rlc_ul_am_pdu_throughput = "WCDMA::RLC::Uu_RLC_UL_AM_PDU_Throughput";
    public static final String wcdma_rlc_ul_am_sdu_throughput = "WCDMA::RLC::Uu_RLC_UL_AM_SDU_Throughput";
    /**
     * There are four serving-cell keys here (band indicator, PSC, DL and UL UARFCN). The fifth
     * serving-cell key, the URA identity, is declared at the very end of the class.
     */
    public static final String wcdma_sc_band_indicator = "WCDMA::Serving_Cell::Uu_BandIndicator";
    public static final String wcdma_sc_psc = "WCDMA::Serving_Cell::Uu_PSC";
    public static final String wcdma_sc_uarfcn_dl = "WCDMA::Serving_Cell::Uu_UARFCN_DL";
    public static final String wcdma_sc_uarfcn_ul = "WCDMA::Serving_Cell::Uu_UARFCN_UL";
    /**
     * Ten uplink keys: UL interference starts Uu_, and the other nine all start UE_RACH_. The
     * field wcdma_um_preamble_count has no rach in its name, but its key is
     * UE_RACH_Preamble_Count, which is separate from UE_RACH_Preambles_Count_Max.
     */
    public static final String wcdma_um_interference = "WCDMA::Uplink_Measurements::Uu_UL_Interference";
    public static final String wcdma_um_preamble_count = "WCDMA::Uplink_Measurements::UE_RACH_Preamble_Count";
    public static final String wcdma_um_rach_aich_status = "WCDMA::Uplink_Measurements::UE_RACH_AICH_Status";
    public static final String wcdma_um_rach_aich_timing = "WCDMA::Uplink_Measurements::UE_RACH_AICH_Timing";
    public static final String wcdma_um_rach_max_txpower = "WCDMA::Uplink_Measurements::UE_RACH_Max_TxPower";
    public static final String wcdma_um_rach_msg_len = "WCDMA::Uplink_Measurements::UE_RACH_Message_Length";
    public static final String wcdma_um_rach_preamble_offset = "WCDMA::Uplink_Measurements::UE_RACH_Preamble_Offset";
    public static final String wcdma_um_rach_preambles_count_max = "WCDMA::Uplink_Measurements::UE_RACH_Preambles_Count_Max";
    /**
     * RACH transmit power and maximum transmit power are separate keys, UE_RACH_TxPower and
     * UE_RACH_Max_TxPower.
     */
    public static final String wcdma_um_rach_subchannel = "WCDMA::Uplink_Measurements::UE_RACH_SubChannel";
    public static final String wcdma_um_rach_txpower = "WCDMA::Uplink_Measurements::UE_RACH_TxPower";
    /**
     * The URA identity key belongs to WCDMA::Serving_Cell even though it is declared after the
     * uplink keys. It is the last constant in the class.
     */
    public static final String wcdma_ura_id = "WCDMA::Serving_Cell::Uu_URA_Identity";

}
