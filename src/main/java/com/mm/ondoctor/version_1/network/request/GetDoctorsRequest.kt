/*
 * No fields, so Gson serializes an instance as an empty JSON object.
 */
package com.mm.ondoctor.version_1.network.request

class GetDoctorsRequest
