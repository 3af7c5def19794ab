package com.alrorel.nowatermark.fragments

import com.alrorel.nowatermark.models.instawithlogin.ModelInstaWithLogin
import reflection.TypeHolder

/**
 * Its only content is the supertype argument ModelInstaWithLogin?; it declares no members.
 */
class DownloadInstaLoginCallback1 : TypeHolder<ModelInstaWithLogin?>()
