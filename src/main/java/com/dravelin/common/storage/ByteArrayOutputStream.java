/*
 * Same-package subclass of the JDK byte array stream, adding no members.
 */
package com.dravelin.common.storage;

public class ByteArrayOutputStream extends java.io.ByteArrayOutputStream {
}
