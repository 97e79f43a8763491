/*
 * Declares a self-typed value contract for reset checking, resetting, copying values from another
 * instance and cloning.
 */
package com.player.util.structs;

public interface PLIStruct<T> {
	public boolean isResetted();
	public T reset();
	public T setValues(T s);
	public T clone();
}
