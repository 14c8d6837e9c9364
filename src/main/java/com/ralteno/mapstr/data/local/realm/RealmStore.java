/*
 * Each save becomes a task on a TaskQueue, so writes run one at a time on Bolts' background
 * executor. Each task opens the default Realm and encodes the whole list in one transaction. It
 * resolves to true on success, or fails with the exception it hit.
 */
package com.ralteno.mapstr.data.local.realm;

import com.parse.ParseObject;

import java.util.Collections;
import java.util.List;

import bolts.Continuation;
import bolts.Task;
import io.realm.Realm;
import io.realm.RealmObject;

/**
 * Writes Parse objects into the local Realm, one queued write after another.
 */
public class RealmStore {
    protected final TaskQueue taskQueue = new TaskQueue();

    public Task<Boolean> save(ParseObject object) {
        return save(Collections.singletonList(object));
    }

    public Task<Boolean> save(List<? extends ParseObject> objects) {
        // The previous task's result is ignored, so an earlier failure does not block this write.
        return taskQueue.enqueue(toAwait -> {
            try (Realm realmInstance = Realm.getDefaultInstance()) {
                // Realm's executeTransaction cancels the transaction and rethrows when the block
                // throws, so a batch is stored entirely or not at all. Objects that encode to null
                // are skipped.
                realmInstance.executeTransaction(realm -> {
                    for (ParseObject object : objects) {
                        RealmObject entity = ParseRealmObject.encode(realm, object);
                        if (entity != null) realm.copyToRealmOrUpdate(entity);
                    }
                });
            } catch (Exception e) {
                return Task.forError(e);
            }
            return Task.forResult(true);
        });
    }

    /** Runs each enqueued task after the previous one has finished, failed or not. */
    protected static class TaskQueue {
        /**
         * The tail starts out completed, so the first enqueued task runs at once.
         */
        private Task<Void> tail = Task.forResult(null);

        /**
         * The method is synchronized so that two concurrent calls cannot chain onto the same tail
         * and run in parallel.
         */
        public synchronized <T> Task<T> enqueue(Continuation<Void, Task<T>> taskStart) {
            Task<T> task = tail.continueWithTask(taskStart, Task.BACKGROUND_EXECUTOR);
            // makeVoid keeps the tail a Task<Void> whatever each task returns.
            tail = task.makeVoid();
            return task;
        }
    }
}
