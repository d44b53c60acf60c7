package com.dorvalin.sdk.freshdesk.backend.repository;

import com.dorvalin.logging.LogUploader;
import com.dorvalin.sdk.freshdesk.backend.model.RemoteConfig;

import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Kotlin suspend functions seen from Java: each takes a Continuation, and success or failure comes
 * back inside kotlin.Result.
 */
public interface BackendRepository extends LogUploader {
    Object registerToken(String integrationKey, Continuation<? super Result<Unit>> continuation);
    Object fetchRemoteConfig(Continuation<? super Result<RemoteConfig>> continuation);
    Object getVisitorToken(String widgetId,Continuation<? super Result<String>> continuation);
}
