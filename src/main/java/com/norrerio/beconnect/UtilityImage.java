/*
 * Copies the content behind a Uri into a temporary file that carries the source's display name, so
 * code that needs a File can use content-provider data. from() gets the name through getFileName
 * and splits it with splitFileName so createTempFile gets a matching suffix. It then moves the
 * file to the exact name with rename and streams the bytes across with copy. The static context
 * field is not read by these methods; each one takes its Context as a parameter.
 */
package com.norrerio.beconnect;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UtilityImage {
    private static final int EOF = -1;
    private static final int DEFAULT_BUFFER_SIZE = 1024 * 4;
    static Context context;
    /**
     * Opening the input before anything else means an unreadable content Uri throws before any
     * temp file is created. The returned file sits in the temp directory, is named like the source
     * (e.g. "photo.jpg"), and is marked for deletion when the VM exits.
     */
    public static File from(Context context, Uri uri) throws IOException {
        InputStream inputStream = context.getContentResolver().openInputStream(uri);
        String fileName=getFileName(context,uri);
        String[] splitName = splitFileName(fileName);
        File tempFile = File.createTempFile(splitName[0], splitName[1]);
        // The rename result replaces tempFile, so the output stream and the returned File both use
        // the display name.
        tempFile = rename(tempFile, fileName);
        tempFile.deleteOnExit();
        FileOutputStream out=null;
        try {
            out = new FileOutputStream(tempFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            throw e;
        }
        // openInputStream may return null; the file is then left empty and still returned.
        if (inputStream != null) {
            copy(inputStream, out);
            inputStream.close();
        }

        if (out!=null) {
            out.close();
        }
        return tempFile;
    }
    /**
     * Splits at the last dot and keeps the dot with the extension: "a.b.jpg" gives {"a.b",
     * ".jpg"}, and "notes" gives {"notes", ""}.
     */
    private static String[] splitFileName(String fileName) {
        String name = fileName;
        String extension = "";
        int i = fileName.lastIndexOf(".");
        if (i != -1) {
            name = fileName.substring(0, i);
            extension = fileName.substring(i);
        }

        return new String[]{name, extension};
    }
    /**
     * Prefers the provider's DISPLAY_NAME for content Uris and otherwise falls back to the Uri
     * path. It keeps only the part after the last separator, so "/storage/x/pic.png" yields
     * "pic.png". A failed query is printed and the path fallback is used.
     */
    private static String getFileName(Context context, Uri uri) {
        String result = null;
        if (uri.getScheme().equals("content")) {
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        if (result == null) {
            result = uri.getPath();
        }
        int cut = result.lastIndexOf(File.separator);
        if (cut != -1) {
            result = result.substring(cut + 1);
        }
        return result;
    }
    private static File rename(File file, String newName) {
        // Names that are empty, "." or "..", or that contain a separator, keep the original file,
        // so the target always stays in the temp file's directory.
        if (newName.isEmpty() || newName.equals(".") || newName.equals("..")
                || newName.contains(File.separator)) {
            return file;
        }
        File newFile = new File(file.getParent(), newName);
        if (!newFile.equals(file)) {
            // An existing file of the same name is deleted first, so a later copy of the same name
            // replaces the earlier one.
            if (newFile.exists()) {
                newFile.delete();
            }
            file.renameTo(newFile);
        }
        return newFile;
    }
    /**
     * Reads 4 KB chunks until read returns -1 and returns the total number of bytes written. Both
     * streams are left open for the caller.
     */
    private static long copy(InputStream input, OutputStream output) throws IOException {
        long count = 0;
        int n;
        byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
        while (EOF != (n = input.read(buffer))) {
            output.write(buffer, 0, n);
            count += n;
        }
        return count;
    }
}
