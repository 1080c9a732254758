/*
 * Wraps whatever response-body converter Retrofit would choose next for the requested type. It
 * returns null when the body reports a content length of zero and delegates otherwise. Because
 * nextResponseBodyConverter only looks at factories added after this one, the converter it
 * delegates to must be registered later.
 */
package com.fenteno.web.services.api.converters

import java.lang.reflect.Type
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Возвращает null для ответа с пустым телом, иначе передаёт тело следующему конвертеру.
 */
class EmptyBodyConverterFactory private constructor() : Converter.Factory() {
    override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<ResponseBody, *> {
        val converter: Converter<ResponseBody, Any?> = retrofit.nextResponseBodyConverter<Any?>(this, type, annotations)
        return Converter<ResponseBody, Any?> { body ->
            if (body.contentLength() == 0L) {
                return@Converter null
            }
            converter.convert(body)
        }
    }

    companion object {
        fun create(): EmptyBodyConverterFactory {
            return EmptyBodyConverterFactory()
        }
    }
}
