// Stand-in for SnappyDB (com.snappydb): the store itself. Each key is one file in the store's folder
// holding the value serialized with Kryo (class and object), so a read always hands back a fresh copy
// and lists keep their elements' classes. One key space serves all value types.
package com.snappydb;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;

import org.objenesis.strategy.StdInstantiatorStrategy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;

/**
 * Unlike the library, whose store lives in native code and must be closed, a handle here holds no
 * open resource and has no close. Each call opens and shuts its own file.
 */
class FileKryoDB implements DB {

    /** All handles share one lock, so a value is never read while another handle writes it. */
    private static final Object LOCK = new Object();

    private final File dir;
    private final Kryo kryo;

    FileKryoDB(File dir, Kryo kryo) throws SnappydbException {
        this.dir = dir;
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new SnappydbException("Could not open the store in " + dir);
        }
        if (kryo == null) {
            kryo = new Kryo();
            Kryo.DefaultInstantiatorStrategy strategy = new Kryo.DefaultInstantiatorStrategy();
            // Classes without a no-argument constructor are still rebuilt.
            strategy.setFallbackInstantiatorStrategy(new StdInstantiatorStrategy());
            kryo.setInstantiatorStrategy(strategy);
        }
        this.kryo = kryo;
    }

    @Override
    public void put(String key, String value) throws SnappydbException {
        write(key, value);
    }

    @Override
    public void put(String key, Serializable value) throws SnappydbException {
        write(key, value);
    }

    @Override
    public void put(String key, Object value) throws SnappydbException {
        write(key, value);
    }

    @Override
    public void putInt(String key, int val) throws SnappydbException {
        write(key, val);
    }

    @Override
    public void putDouble(String key, double val) throws SnappydbException {
        write(key, val);
    }

    @Override
    public void putBoolean(String key, boolean val) throws SnappydbException {
        write(key, val);
    }

    @Override
    public String get(String key) throws SnappydbException {
        return read(key, String.class);
    }

    @Override
    public <T> T get(String key, Class<T> className) throws SnappydbException {
        if (className == null) {
            throw new SnappydbException("Class must not be null");
        }
        return read(key, className);
    }

    @Override
    public <T> T getObject(String key, Class<T> className) throws SnappydbException {
        if (className == null) {
            throw new SnappydbException("Class must not be null");
        }
        return read(key, className);
    }

    @Override
    public int getInt(String key) throws SnappydbException {
        return read(key, Integer.class);
    }

    @Override
    public double getDouble(String key) throws SnappydbException {
        return read(key, Double.class);
    }

    @Override
    public boolean getBoolean(String key) throws SnappydbException {
        return read(key, Boolean.class);
    }

    @Override
    public boolean exists(String key) throws SnappydbException {
        checkKey(key);
        synchronized (LOCK) {
            return fileOf(key).isFile();
        }
    }

    @Override
    public void del(String key) throws SnappydbException {
        checkKey(key);
        synchronized (LOCK) {
            File file = fileOf(key);
            if (file.exists() && !file.delete()) {
                throw new SnappydbException("Could not delete the key " + key);
            }
        }
    }

    private void write(String key, Object value) throws SnappydbException {
        checkKey(key);
        if (value == null) {
            throw new SnappydbException("Value must not be empty");
        }
        synchronized (LOCK) {
            File file = fileOf(key);
            File tmp = new File(dir, file.getName() + ".tmp");
            try (Output out = new Output(new FileOutputStream(tmp))) {
                kryo.writeClassAndObject(out, value);
            } catch (IOException | RuntimeException e) {
                tmp.delete();
                throw failure("Could not write the key " + key, e);
            }
            if (!tmp.renameTo(file)) {
                tmp.delete();
                throw new SnappydbException("Could not write the key " + key);
            }
        }
    }

    private <T> T read(String key, Class<T> type) throws SnappydbException {
        checkKey(key);
        Object value;
        synchronized (LOCK) {
            File file = fileOf(key);
            if (!file.isFile()) {
                throw new SnappydbException("Failed to get a value for the key " + key + ": NotFound");
            }
            try (Input in = new Input(new FileInputStream(file))) {
                value = kryo.readClassAndObject(in);
            } catch (IOException | RuntimeException e) {
                throw failure("Could not read the key " + key, e);
            }
        }
        if (!type.isInstance(value)) {
            throw new SnappydbException("The value of the key " + key + " is a "
                    + (value == null ? "null" : value.getClass().getName()) + ", not a " + type.getName());
        }
        return type.cast(value);
    }

    private static void checkKey(String key) throws SnappydbException {
        if (key == null || key.length() == 0) {
            throw new SnappydbException("Key must not be empty");
        }
    }

    /** A key maps to a file named by the hex of its UTF-8 bytes, so any key is a safe file name. */
    private File fileOf(String key) {
        StringBuilder name = new StringBuilder();
        for (byte b : key.getBytes(StandardCharsets.UTF_8)) {
            name.append(String.format("%02x", b & 0xff));
        }
        return new File(dir, name.append(".kryo").toString());
    }

    private static SnappydbException failure(String message, Exception cause) {
        SnappydbException e = new SnappydbException(message + ": " + cause.getMessage());
        e.initCause(cause);
        return e;
    }
}
