package com.vallatia.lyricon.app.activity

import org.json.JSONObject

/** 一个带几何的节点。 */
data class ArtNode(val type: String, val rect: FloatArray, val props: JSONObject)
