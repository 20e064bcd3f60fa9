/*
 * Writes any value as a JSON object holding its runtime class name under CLASSNAME and its Gson
 * form under DATA. Reading loads that class, checks it fits the requested type, and decodes DATA
 * as that class. Both directions depend on the same two keys. For example, a.b.Foo with field x =
 * 1 becomes {"CLASSNAME":"a.b.Foo","DATA":{"x":1}} under default field serialization.
 */
package com.renvolia.framework.gson

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class InterfaceAdapter : JsonDeserializer<Any>, JsonSerializer<Any> {

    companion object {
        private const val CLASSNAME = "CLASSNAME"
        private const val DATA = "DATA"
    }

    private fun loadClass(className: String): Class<*> {
        return try {
            // Passing false loads the class without running its static initializers.
            Class.forName(className, false, InterfaceAdapter::class.java.classLoader)
        } catch (e: ClassNotFoundException) {
            // An unknown name then surfaces to Gson callers as a parse error.
            throw JsonParseException(e.message)
        }
    }

    @Throws(JsonParseException::class)
    override fun deserialize(jsonElement: JsonElement, type: Type,
                             jsonDeserializationContext: JsonDeserializationContext): Any {
        val jsonObject = jsonElement.asJsonObject
        val prim = jsonObject.get(CLASSNAME) as JsonPrimitive
        val className = prim.asString
        val objectClass = loadClass(className)
        // Generic arguments are dropped, so List<Foo> is checked as List.
        val expectedClass = TypeToken.get(type).rawType
        // If the requested type is Animal and CLASSNAME names a class that is not an Animal,
        // decoding stops here.
        if (!expectedClass.isAssignableFrom(objectClass)) {
            throw JsonParseException("$className is not assignable to ${expectedClass.name}")
        }
        return jsonDeserializationContext.deserialize(jsonObject.get(DATA), objectClass)
    }

    override fun serialize(jsonElement: Any, type: Type, jsonSerializationContext: JsonSerializationContext): JsonElement {
        val jsonObject = JsonObject()
        jsonObject.addProperty(CLASSNAME, jsonElement::class.java.name)
        // DATA is the context's own serialization of the runtime value, which deserialize later
        // decodes as objectClass.
        jsonObject.add(DATA, jsonSerializationContext.serialize(jsonElement))
        return jsonObject
    }

}
