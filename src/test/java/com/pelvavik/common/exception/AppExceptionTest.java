/*
 * Checks that AppException.get throws a new exception for each call, each keeping its own message,
 * and that the stack trace starts in get itself.
 */
package com.pelvavik.common.exception;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class AppExceptionTest {

	@Test
	void eachErrorKeepsItsMessageAndThrowSite() {
		AppException first = assertThrows(AppException.class, () -> AppException.get("一つ目"));
		AppException second = assertThrows(AppException.class, () -> AppException.get("二つ目"));
		assertEquals("一つ目", first.getMsg());
		assertEquals("二つ目", second.getMsg());
		assertEquals("get", first.getStackTrace()[0].getMethodName());
	}
}
