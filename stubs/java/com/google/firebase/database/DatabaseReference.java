// Stand-in for Firebase Realtime Database (com.google.firebase.database): a location in the tree.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

public final class DatabaseReference {

    private final Tree tree;
    private final List<String> path;

    DatabaseReference(Tree tree, List<String> path) {
        this.tree = tree;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        childPath.addAll(Tree.split(pathString));
        return new DatabaseReference(tree, childPath);
    }

    /** Writes the value here (null removes it); listeners hear of it on the main thread. */
    public Task<Void> setValue(Object value) {
        tree.set(path, value);
        return Tasks.forResult(null);
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        tree.addChildListener(path, listener);
        return listener;
    }

    public void removeEventListener(ChildEventListener listener) {
        tree.removeChildListener(path, listener);
    }
}
