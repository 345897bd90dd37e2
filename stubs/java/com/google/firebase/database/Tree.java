// Stand-in for Firebase Realtime Database (com.google.firebase.database): the data, as nested sorted
// maps with String, Boolean, Long and Double leaves. After each write the children of every listened
// location are compared with what they were, and the listener is told (on the main thread) which
// child was added, changed or removed, with the key of the child before it in key order.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class Tree {

    private static final class Registration {
        final List<String> path;
        final ChildEventListener listener;

        Registration(List<String> path, ChildEventListener listener) {
            this.path = path;
            this.listener = listener;
        }
    }

    private final TreeMap<String, Object> root = new TreeMap<>();
    private final List<Registration> registrations = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Keys are not checked for '.', '#', '$', '[' or ']', which Firebase rejects in a path.
     */
    static List<String> split(String path) {
        List<String> parts = new ArrayList<>();
        if (path != null) {
            for (String part : path.split("/")) {
                if (!part.isEmpty()) {
                    parts.add(part);
                }
            }
        }
        return parts;
    }

    synchronized void addChildListener(List<String> path, ChildEventListener listener) {
        registrations.add(new Registration(path, listener));
        TreeMap<String, Object> children = childrenAt(path);
        String previous = null;
        // Children come in plain string order here, unlike Firebase, whose key order puts keys
        // that parse as 32-bit integers first, in numeric order. So Firebase gives "9" before
        // "10", while this TreeMap gives "10" first.
        for (Map.Entry<String, Object> child : children.entrySet()) {
            final DataSnapshot snapshot = new DataSnapshot(child.getKey(), child.getValue());
            final String before = previous;
            mainHandler.post(() -> listener.onChildAdded(snapshot, before));
            previous = child.getKey();
        }
    }

    synchronized void removeChildListener(List<String> path, ChildEventListener listener) {
        registrations.removeIf(r -> r.path.equals(path) && r.listener == listener);
    }

    synchronized void set(List<String> path, Object value) {
        Object node = normalize(value);
        List<TreeMap<String, Object>> before = new ArrayList<>();
        for (Registration r : registrations) {
            before.add(childrenAt(r.path));
        }
        write(path, node);
        for (int i = 0; i < registrations.size(); i++) {
            notify(registrations.get(i), before.get(i), childrenAt(registrations.get(i).path));
        }
    }

    private void notify(Registration r, TreeMap<String, Object> before, TreeMap<String, Object> after) {
        for (Map.Entry<String, Object> old : before.entrySet()) {
            if (!after.containsKey(old.getKey())) {
                final DataSnapshot snapshot = new DataSnapshot(old.getKey(), old.getValue());
                mainHandler.post(() -> r.listener.onChildRemoved(snapshot));
            }
        }
        String previous = null;
        for (Map.Entry<String, Object> now : after.entrySet()) {
            final DataSnapshot snapshot = new DataSnapshot(now.getKey(), now.getValue());
            final String before1 = previous;
            if (!before.containsKey(now.getKey())) {
                mainHandler.post(() -> r.listener.onChildAdded(snapshot, before1));
            } else if (!before.get(now.getKey()).equals(now.getValue())) {
                mainHandler.post(() -> r.listener.onChildChanged(snapshot, before1));
            }
            previous = now.getKey();
        }
    }

    /** A deep copy of the children at the path (empty when there is no node or it is a leaf). */
    @SuppressWarnings("unchecked")
    private TreeMap<String, Object> childrenAt(List<String> path) {
        Object node = root;
        for (String part : path) {
            if (!(node instanceof Map)) {
                return new TreeMap<>();
            }
            node = ((Map<String, Object>) node).get(part);
        }
        if (!(node instanceof Map)) {
            return new TreeMap<>();
        }
        return (TreeMap<String, Object>) deepCopy(node);
    }

    @SuppressWarnings("unchecked")
    private void write(List<String> path, Object node) {
        // A plain value written at the root is dropped and the root is left empty, whereas
        // Firebase lets the root itself hold a value.
        if (path.isEmpty()) {
            root.clear();
            if (node instanceof Map) {
                root.putAll((Map<String, Object>) node);
            }
            return;
        }
        List<TreeMap<String, Object>> chain = new ArrayList<>();
        TreeMap<String, Object> parent = root;
        for (int i = 0; i < path.size() - 1; i++) {
            chain.add(parent);
            Object next = parent.get(path.get(i));
            if (!(next instanceof TreeMap)) {
                if (node == null) {
                    return;
                }
                next = new TreeMap<String, Object>();
                parent.put(path.get(i), next);
            }
            parent = (TreeMap<String, Object>) next;
        }
        if (node == null) {
            parent.remove(path.get(path.size() - 1));
            // A node left with no children is gone, as in Firebase.
            for (int i = chain.size() - 1; i >= 0 && parent.isEmpty(); i--) {
                chain.get(i).remove(path.get(i));
                parent = chain.get(i);
            }
        } else {
            parent.put(path.get(path.size() - 1), node);
        }
    }

    /** Turns a written value into tree form: null for nothing, a leaf, or a TreeMap. */
    private static Object normalize(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        // A whole-number double such as 2.0 stays a Double here, whereas Firebase hands such a
        // value back as a Long.
        if (value instanceof Double || value instanceof Float) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof Map) {
            TreeMap<String, Object> map = new TreeMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                Object child = normalize(e.getValue());
                if (child != null) {
                    map.put(String.valueOf(e.getKey()), child);
                }
            }
            return map.isEmpty() ? null : map;
        }
        // A List throws here, unlike Firebase, which stores a list as a node keyed 0, 1, 2 and so
        // on.
        throw new DatabaseException("Failed to parse node with class " + value.getClass());
    }

    private static Object deepCopy(Object node) {
        if (node instanceof Map) {
            TreeMap<String, Object> copy = new TreeMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) {
                copy.put((String) e.getKey(), deepCopy(e.getValue()));
            }
            return copy;
        }
        return node;
    }

    /** What a snapshot hands out: leaves as they are, nodes as fresh HashMaps. */
    static Object copy(Object node) {
        if (node instanceof Map) {
            HashMap<String, Object> copy = new HashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) {
                copy.put((String) e.getKey(), copy(e.getValue()));
            }
            return copy;
        }
        return node;
    }
}
