package app.executor;

import com.google.common.util.concurrent.MoreExecutors;

import java.util.concurrent.Executor;

/** Factory methods for executors. */
public abstract class ExecutorUtils {

    /** Returns an executor that wraps {@code delegate}. */
    public static Executor sequentialExecutor(Executor delegate) {
        // Each call builds a new SequentialExecutor over the given delegate.
        return MoreExecutors.newSequentialExecutor(delegate);
    }

    /** Runs each task on the thread that submits it. */
    private enum DirectExecutor implements Executor {
        /**
         * A single enum constant makes one stateless instance shared by every caller.
         */
        INSTANCE;

        @Override
        public void execute(Runnable command) {
            // Exceptions thrown by command propagate straight to the submitting thread.
            command.run();
        }
    }

    /** Returns an executor that runs each task on the calling thread. */
    public static Executor directExecutor() {
        return DirectExecutor.INSTANCE;
    }
}
