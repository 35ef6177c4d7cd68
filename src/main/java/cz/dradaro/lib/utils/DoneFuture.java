package cz.dradaro.lib.utils;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * A Future that is already completed with the given value; it cannot be cancelled.
 */
public class DoneFuture<T> implements Future<T> {
	private T value;

	public DoneFuture(T value) {
		this.value = value;
	}

	@Override
	public boolean cancel(boolean mayInterruptIfRunning) {
		return false;
	}

	@Override
	public boolean isCancelled() {
		return false;
	}

	@Override
	public boolean isDone() {
		return true;
	}

	@Override
	public T get() {
		return value;
	}

	@Override
	public T get(long timeout, TimeUnit unit) {
		return value;
	}
}
