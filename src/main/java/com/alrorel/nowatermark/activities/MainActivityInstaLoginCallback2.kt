/*
 * Subclassing TypeToken preserves the ModelInstaWithLogin? type argument for Gson deserialization
 * at runtime.
 */
package com.alrorel.nowatermark.activities

import com.alrorel.nowatermark.models.instawithlogin.ModelInstaWithLogin
import com.google.gson.reflect.TypeToken

class MainActivityInstaLoginCallback2 : TypeToken<ModelInstaWithLogin?>()
