package com.mm.ondoctor.version_1.network.request

/** Empty body, sent as {} by calls that need no fields. */
class BaseRequest
