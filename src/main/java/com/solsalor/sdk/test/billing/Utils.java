/*
 * Keeps one serializable object per file in the app's private files.
 */
package com.solsalor.sdk.test.billing;

import android.content.Context;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

class Utils {

    static void persistObject(Context context, String fileName, Object object) throws Exception {
        try (ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(fileName, Context.MODE_PRIVATE))) {
            out.writeObject(object);
        }
    }

    /**
     * @throws java.io.FileNotFoundException when nothing was persisted under the name
     */
    static Object readObject(Context context, String fileName) throws Exception {
        try (ObjectInputStream in = new ObjectInputStream(context.openFileInput(fileName))) {
            return in.readObject();
        }
    }
}
