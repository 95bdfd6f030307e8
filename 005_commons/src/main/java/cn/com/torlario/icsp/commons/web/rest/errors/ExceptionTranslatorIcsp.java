/*
 * Turns exceptions thrown from any controller into result objects with a string or numeric code
 * and the exception's message. The advice is active when the property application.extrans.enabled
 * is true or absent. Spring sends each exception to the handler whose declared type is closest to
 * it, so the Exception handler only gets what the more specific handlers don't match. Every
 * handler except the YuspException one logs the exception with its stack trace before building the
 * result.
 */
package cn.com.torlario.icsp.commons.web.rest.errors;

import cn.com.torlario.icsp.commons.exception.IcspException;
import cn.com.torlario.icsp.commons.exception.YuspException;
import cn.com.torlario.icsp.commons.util.StringUtil;
import cn.com.torlario.icsp.commons.web.rest.dto.IcspResultDto;
import cn.com.torlario.icsp.commons.web.rest.dto.ResultDto;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.dao.ConcurrencyFailureException;
import org.springframework.dao.DuplicateKeyException;
import org.springframework.http.HttpStatus;
import org.springframework.validation.FieldError;
import org.springframework.web.HttpRequestMethodNotSupportedException;
import org.springframework.web.bind.MethodArgumentNotValidException;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * 全局异常捕捉
 * @ClassName: ExceptionTranslatorIcsp
 */
@ControllerAdvice
@ConditionalOnProperty(name="application.extrans.enabled",matchIfMissing = true)
public class ExceptionTranslatorIcsp {
	private final static Logger logger = LoggerFactory.getLogger(ExceptionTranslatorIcsp.class);

    //jsr规范检测异常
    @ExceptionHandler(MethodArgumentNotValidException.class)
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public IcspResultDto handlerMyException(MethodArgumentNotValidException ex) {
        logger.error("MethodArgumentNotValidException  Advice，Message:{}",ex.getMessage(),ex);
        // Only field-level errors are read, so object-level (global) validation errors add nothing
        // and can leave the message empty.
        List<FieldError> errors = ex.getBindingResult().getFieldErrors();
        StringBuilder message = new StringBuilder();
        for (FieldError error : errors) {
            // Each error adds "field:message" and two spaces; for example, a field name failing
            // with "must not be null" gives "name:must not be null  ", trailing spaces included.
            message.append(error.getField() + ":" + error.getDefaultMessage() + "  ");
        }
        // The HTTP status stays 200, so callers must read the 503 code in the body to detect the
        // validation failure.
        return IcspResultDto.failure("503",message.toString());
    }

    //乐观锁错误
    @ExceptionHandler(ConcurrencyFailureException.class)
    @ResponseStatus(HttpStatus.CONFLICT)
    @ResponseBody
    public IcspResultDto processConcurrencyError(ConcurrencyFailureException ex) {
        logger.error("ConcurrencyFailureException  Advice，Message:{}",ex.getMessage(),ex);
        return IcspResultDto.failure("505",ex.getMessage());
    }

    /**
     * Handle http request method not supported exception.
     *
     * @param ex the exception
     * @return the failure result
     */
    @ExceptionHandler(HttpRequestMethodNotSupportedException.class)
    @ResponseBody
    @ResponseStatus(HttpStatus.METHOD_NOT_ALLOWED)
    public IcspResultDto processMethodNotSupportedException(HttpRequestMethodNotSupportedException ex) {
        logger.error("HttpRequestMethodNotSupportedException  Advice，Message:{}",ex.getMessage(),ex);
        return IcspResultDto.failure("504",ex.getMessage());
    }

    //自定义系统异常
	@ExceptionHandler(YuspException.class)
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	public ResultDto processBusiException(YuspException ex) {
    	ResultDto dto ;
    	// A numeric code becomes the result code itself; for example, code "404" gives 404 with
    	// the bare message.
    	if(StringUtil.isNumeric(ex.getCode())) {
    		 dto = new ResultDto(Integer.parseInt(ex.getCode()),ex.getMsg(),ex.getLevel());
    	}else {
    		// A non-numeric code such as "E01" falls back to 500 and is kept by prefixing the
    		// message, giving "[E01]" followed by the message.
    		dto = new ResultDto(500,"["+ex.getCode()+"]"+ex.getMsg(),
    				ex.getLevel());
    	}
		return dto;
	}

	//PkError:主键错误
	@ExceptionHandler(DuplicateKeyException.class)
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	public IcspResultDto processPkError(DuplicateKeyException ex) {
		logger.error("DuplicateKeyException Advice，Message:{}",ex.getMessage(),ex);
		return IcspResultDto.failure("506",ex.getMessage());
	}

    //Exception异常抓捕
    @ExceptionHandler(Exception.class)
    @ResponseBody
    public IcspResultDto processRuntimeException(Exception ex) {
        // The status enum is logged only as the code placeholder; the result code is the fixed
        // string "500".
        logger.error("Exception Advice，Code:{}，Message:{}",HttpStatus.INTERNAL_SERVER_ERROR,ex.getMessage(),ex);
        return IcspResultDto.failure("500",ex.getMessage());
    }

    //自定义系统异常
    @ExceptionHandler(IcspException.class)
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public IcspResultDto processIcspException(IcspException ex) {
    	   	
    	// An empty sequence is turned into null, so the result gets either a real value or null,
    	// never an empty string.
    	String globalSeq = null;
    	if (!StringUtil.isEmpty(ex.getGlobalSeq())) {
        	globalSeq = ex.getGlobalSeq();
		}

        logger.error("IcspException Advice，Code:{}，Message:{}",ex.getResponseCode(),ex.getMessage(),ex);
        return IcspResultDto.failure(globalSeq,ex.getResponseCode(),ex.getMessage());
    }


}
