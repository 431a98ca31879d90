/*
 * Gives PaymentAdapter a second name, and both names refer to the same class.
 */
package com.mm.ondoctor.version_2.adapter

typealias BankPaymentAdapter = PaymentAdapter
