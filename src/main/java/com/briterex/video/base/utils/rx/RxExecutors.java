/*
 * Wraps RxJava schedulers as java.util.concurrent Executors: Computation runs commands on the
 * computation pool and Io on the io pool. Each execute call takes its own worker from the
 * scheduler, runs the command once on it, and then unsubscribes that worker.
 */
package com.briterex.video.base.utils.rx;

import java.util.concurrent.Executor;

import rx.Scheduler;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * RxJava's schedulers as plain Executors, for work that needs no Observable.
 */
public final class RxExecutors {

    public static final Executor Computation = new SchedulerExecutor(Schedulers.computation());
    public static final Executor Io = new SchedulerExecutor(Schedulers.io());

    private RxExecutors() {
    }

    private static final class SchedulerExecutor implements Executor {
        private final Scheduler scheduler;

        SchedulerExecutor(Scheduler scheduler) {
            this.scheduler = scheduler;
        }

        @Override
        public void execute(final Runnable command) {
            final Scheduler.Worker worker = scheduler.createWorker();
            worker.schedule(new Action0() {
                @Override
                public void call() {
                    try {
                        command.run();
                    } finally {
                        // In finally so the worker is freed even when the command throws.
                        worker.unsubscribe();
                    }
                }
            });
        }
    }
}
