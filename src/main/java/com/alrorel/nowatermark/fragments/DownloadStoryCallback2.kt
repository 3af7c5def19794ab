/*
 * Subclassing TypeToken keeps the ModelInstagramResponse? type argument readable by Gson.
 */
package com.alrorel.nowatermark.fragments

import com.alrorel.nowatermark.models.storymodels.ModelInstagramResponse
import com.google.gson.reflect.TypeToken

class DownloadStoryCallback2 : TypeToken<ModelInstagramResponse?>()
