// Stand-in for Google Play services (not served here): the finished outcome of a call, its result
// or its failure.
package com.google.android.gms.tasks;

public class Task<TResult> {
	private final TResult result;
	private final Exception failure;

	public Task(TResult result, Exception failure) {
		this.result = result;
		this.failure = failure;
	}

	public <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X {
		if (failure == null) {
			return result;
		}
		if (exceptionType.isInstance(failure)) {
			throw exceptionType.cast(failure);
		}
		// Other failures throw IllegalStateException here, but RuntimeExecutionException in Play
		// services.
		throw new IllegalStateException(failure);
	}
}
