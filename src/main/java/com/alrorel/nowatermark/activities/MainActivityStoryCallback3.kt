/*
 * Captures ModelInstagramResponse? as a Type for Gson, so it survives generic erasure.
 */
package com.alrorel.nowatermark.activities

import com.alrorel.nowatermark.models.storymodels.ModelInstagramResponse
import com.google.gson.reflect.TypeToken

class MainActivityStoryCallback3 : TypeToken<ModelInstagramResponse?>()
