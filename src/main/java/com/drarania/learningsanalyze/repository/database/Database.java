/*
 * Room database declaration for four entity tables at schema version 1, with schema export turned
 * off, plus a shared I/O executor. ioExecutor is a fixed pool of four threads whose names join the
 * database_io_ prefix to a counter, giving database_io_0, database_io_1 and so on as the pool
 * creates threads.
 */
package com.drarania.learningsanalyze.repository.database;

import androidx.room.RoomDatabase;

import entity.EventEntity2;
import entity.EventPropertyEntity;
import entity.UserPropertyEntity;
import entity.DynamicPropertyEntity;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import app.util.AnimationUtils2;

@androidx.room.Database(entities = {EventEntity2.class, EventPropertyEntity.class, UserPropertyEntity.class, DynamicPropertyEntity.class}, exportSchema = false, version = 1)
public abstract class Database extends RoomDatabase {

    public static final Executor ioExecutor = Executors.newFixedThreadPool(4, new ThreadFactory() {
        // Shared by every thread this factory makes; getAndIncrement is atomic, so threads created
        // at the same time never get the same suffix.
        public final AtomicInteger threadCounter = new AtomicInteger(0);

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r);
            thread.setName(AnimationUtils2.startBuilder("database_io_").append(threadCounter.getAndIncrement()).toString());
            return thread;
        }
    });
}
