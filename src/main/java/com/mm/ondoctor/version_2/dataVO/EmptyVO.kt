/*
 * Declares a class with no properties, constructor parameters or methods.
 */
package com.mm.ondoctor.version_2.dataVO

class EmptyVO
