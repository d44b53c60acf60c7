package com.dorvalin.sdk.freshdesk.core;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;

/**
 * Each launch returns its Job so a caller can cancel one coroutine alone. The lambdas are suspend
 * blocks with a CoroutineScope receiver.
 */
public interface ScopeLauncher {
    
    Job launchInScope(Function2<? super CoroutineScope, ? super Continuation<? super Unit>, ? extends Object> function2);
    
    Job launchUi(Function2<? super CoroutineScope, ? super Continuation<? super Unit>, ? extends Object> function2);
    
    Job launchBackground(Function2<? super CoroutineScope, ? super Continuation<? super Unit>, ? extends Object> function2);
    
    void cancelAll();
}
