// Stand-in for SnappyDB (com.snappydb): opens the store kept in the folder "snappydb" under the app's
// files folder. Every handle opened on the same folder reads and writes the same files.
package com.snappydb;

import android.content.Context;

import com.esotericsoftware.kryo.Kryo;

import java.io.File;

public class DBFactory {

    private static final String DEFAULT_DBNAME = "snappydb";

    private DBFactory() {
    }

    /** Opens the default store of this app; a Kryo given here is used for this handle's values. */
    public static DB open(Context ctx, Kryo... kryo) throws SnappydbException {
        if (ctx == null) {
            throw new SnappydbException("Context must not be null");
        }
        File dir = new File(ctx.getFilesDir(), DEFAULT_DBNAME);
        return new FileKryoDB(dir, kryo != null && kryo.length > 0 ? kryo[0] : null);
    }
}
