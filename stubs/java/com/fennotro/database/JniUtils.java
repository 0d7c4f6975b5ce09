// Stand-in for com.fennotro.database.JniUtils, whose native a(byte[]) decodes the stored files of the
// original app. The project ships its files as plain PNG/JPG/MP3, so the bytes are handed on unchanged.
package com.fennotro.database;

public class JniUtils {

    public static byte[] a(byte[] data) {
        return data;
    }
}
