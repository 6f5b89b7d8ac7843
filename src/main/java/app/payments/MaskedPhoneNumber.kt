/*
 * Splits a phone number into space-separated groups of three and replaces each asterisk with a
 * bullet character.
 */
package app.payments

class MaskedPhoneNumber(val phoneNumber: String) {

    fun maskPhoneNumber(): String {
        val remainder = phoneNumber.length % 3
        val firstSegmentEnd = phoneNumber.length - (remainder + 3)

        val phoneNumberGroups = arrayListOf<String>()
        // For a length of 10: the remainder is 1, so two full groups are taken, then characters 6
        // to 10 are appended, giving abc def ghij.
        val arrayBounds = if (remainder == 0) phoneNumber.length / 3 else (phoneNumber.length / 3) - 1

        repeat(arrayBounds) {
            phoneNumberGroups.add(phoneNumber.substring(it * 3, (it + 1) * 3))
        }

        var result = ""

        phoneNumberGroups.forEach { result += "$it " }
        if (remainder > 0) {
            result += phoneNumber.substring(firstSegmentEnd, phoneNumber.length)
        }

        return result.trim().replace("*", "\u2022")
    }
}
