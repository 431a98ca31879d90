/*
 * Subclasses FileProvider unchanged, giving the app its own provider class.
 */
package com.mm.ondoctor.version_1.util

import androidx.core.content.FileProvider

class GenericFileProvider : FileProvider()
