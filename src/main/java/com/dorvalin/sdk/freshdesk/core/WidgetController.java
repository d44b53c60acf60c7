/*
 * Defines control calls for a widget, most returning nothing, with the visitor token delivered
 * asynchronously through a callback carrying a Kotlin Result. The no-argument open routes through
 * OpenDefaults, and two nested interfaces describe callback-based script evaluation and message
 * handling.
 */
package com.dorvalin.sdk.freshdesk.core;

import kotlin.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface WidgetController {

    void open(String optionsJson);

    default void open() {
        // Mask 1 makes OpenDefaults replace the null optionsJson with the home default.
        OpenDefaults.open(this, null, 1, null);
    }

    final class OpenDefaults {

        public static void open(WidgetController widgetController, String optionsJson, int mask, Object markers) {

            if (markers != null) {

                throw new UnsupportedOperationException("Super calls with default arguments not " +

                        "supported in this target, function: open");

            }

            // For example, open(c, null, 1, null) opens with {"home": true}, while mask 0 passes
            // optionsJson unchanged, null included.
            widgetController.open((mask & 1) != 0 ?

                    "{\"home\": true}" : optionsJson);

        }
    }

    void close();
    
    void hide();
    
    void show();
    
    void sendMessage(String message);
    
    /**
     * Success or failure arrives wrapped in a Result holding the token string, so callers unwrap
     * it rather than expect an exception.
     */
    void getVisitorToken(Function1<? super Result<String>, Unit> callback);
    
    void trackEvent(String eventName, String eventPayload);
    
    void navigate(String route);

    public interface ScriptCallbacks {

        void evaluateWithCallback(String command, Function1<? super Result<String>, Unit> callback);

        void fetchState(Function1<? super Result<String>, Unit> callback);

        void fetchResult(Function1<? super Result<String>, Unit> callback);
    }

    public interface MessageHandler {

        void handleMessage(String message);
    }
}
