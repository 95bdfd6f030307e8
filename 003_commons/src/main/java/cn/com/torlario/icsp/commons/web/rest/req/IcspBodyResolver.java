/*
 * Spring MVC argument resolver for parameters marked @IcspBody. It reads the whole request through
 * the configured message converters as an IcspRequest envelope. It then gives the handler only the
 * envelope's body, rebuilt as the parameter's declared class by a Gson round trip. Spring calls
 * supportsParameter first and calls resolveArgument only for parameters it accepted.
 */
package cn.com.torlario.icsp.commons.web.rest.req;

import com.google.gson.Gson;

import java.util.List;

import org.springframework.core.MethodParameter;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.web.bind.support.WebDataBinderFactory;
import org.springframework.web.context.request.NativeWebRequest;
import org.springframework.web.method.support.ModelAndViewContainer;
import org.springframework.web.servlet.mvc.method.annotation.AbstractMessageConverterMethodArgumentResolver;

public class IcspBodyResolver extends AbstractMessageConverterMethodArgumentResolver {

    public IcspBodyResolver(List<HttpMessageConverter<?>> messageConverters){
        super(messageConverters);
    }

    public IcspBodyResolver(List<HttpMessageConverter<?>> messageConverters, List<Object> requestResponseBodyAdvice) {
        super(messageConverters, requestResponseBodyAdvice);
    }

    @Override
    public boolean supportsParameter(MethodParameter parameter) {
        return parameter.hasParameterAnnotation(IcspBody.class);
    }

    @Override
    public Object resolveArgument(MethodParameter parameter, ModelAndViewContainer modelAndViewContainer, NativeWebRequest webRequest,
                                  WebDataBinderFactory binderFactory) throws Exception {
        // IcspRequest.class carries no type argument, so the converter cannot yet build the body
        // as the parameter's type.
        @SuppressWarnings({ "rawtypes" })
        IcspRequest icspParams = (IcspRequest) readWithMessageConverters(webRequest, parameter, IcspRequest.class) ;
        // An empty body reads as null: refused when the parameter is required, else passed as null.
        if (icspParams == null) {
            // The annotation is never null here, because supportsParameter accepted this parameter
            // only when it was present.
            if (parameter.getParameterAnnotation(IcspBody.class).required()) {
                throw new HttpMessageNotReadableException("Required request body is missing: "
                        + parameter.getExecutable().toGenericString(), createInputMessage(webRequest));
            }
            return null;
        }
        Gson gson = new Gson();
        // Serializing the body and parsing it back converts it to the raw parameter class, so a
        // body map {id=1} becomes a DTO whose id field is 1. Type arguments of the parameter are
        // not seen, and a null body comes back as null.
        return gson.fromJson(gson.toJson(icspParams.getBody()), parameter.getParameterType());
    }

}
