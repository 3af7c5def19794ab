/*
 * Declares an empty model class; ListenersTest parses JSON into it with Gson.
 */
package com.alrorel.nowatermark.models.storymodels

class ModelInstagramResponse
