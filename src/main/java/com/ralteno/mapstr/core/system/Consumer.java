/*
 * One-method callback that takes a TArg and returns a TRet.
 */
package com.ralteno.mapstr.core.system;

public abstract class Consumer<TRet, TArg> {
    public abstract  TRet call(TArg val);
}
