// Stand-in for the AdsWizz SDK's generated JSON adapters of its data collector models (the SDK is
// not served): each writes its model's fields as a JSON object (null fields left out). The models
// are only sent, never read back.
package com.adswizz.datacollector.internal.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

abstract class ModelJsonAdapter<T>(private val fields: (T) -> Map<String, Any?>) : JsonAdapter<T>() {
    override fun toJson(writer: JsonWriter, value: T?) {
        if (value == null) writer.nullValue() else writer.jsonValue(fields(value))
    }

    override fun fromJson(reader: JsonReader): T? =
        throw UnsupportedOperationException("${javaClass.simpleName} only writes")
}

class ProfileEndpointModelJsonAdapter : ModelJsonAdapter<ProfileEndpointModel>({ it.toMap() })

class SelfDeclaredEndpointModelJsonAdapter : ModelJsonAdapter<SelfDeclaredEndpointModel>({ it.toMap() })
