package com.alrorel.nowatermark.activities

import com.alrorel.nowatermark.models.storymodels.ModelInstagramResponse
import reflection.TypeHolder

/**
 * Its only content is the supertype argument ModelInstagramResponse?; it declares no members.
 */
class MainActivityStoryCallback3 : TypeHolder<ModelInstagramResponse?>()
