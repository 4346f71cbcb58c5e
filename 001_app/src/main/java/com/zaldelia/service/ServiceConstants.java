/*
 * Declares an empty final class with no constants or methods.
 */
package com.zaldelia.service;

public final class ServiceConstants {
}
