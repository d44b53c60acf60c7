/*
 * Defines script evaluation with an optional result callback, plus promise-based evaluation; the
 * one-argument overload routes through EvaluateDefaults.
 */
package com.dorvalin.sdk.freshdesk.core;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface JsEvaluator {
    void evaluateJS(String script, Function1<? super String, Unit> callback);

    default void evaluateJS(String script) {
        EvaluateDefaults.evaluateJS(this, script, null, 2, null);
    }

    void evaluatePromise(JSPromiseCallback callback, String command);

    final class EvaluateDefaults {

        public static void evaluateJS(JsEvaluator scriptEvaluator, String script, Function1 callback, int mask, Object markers) {

            if (markers != null) {

                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: evaluateJS");

            }

            // The overload passes mask 2, so bit 2 is set and null goes as the callback; non-null
            // markers throws first.
            scriptEvaluator.evaluateJS(script, (mask & 2) != 0 ? null : callback);

        }
    }
}
