package util

import com.android.billingclient.api.SkuDetails

/**
 * The product's title without the trailing " (App name)" part that Play appends, e.g.
 * "Yearly subscription (Kompendium)" -> "Yearly subscription". Parentheses inside the app name
 * are matched, and a title that is nothing but the app part is returned unchanged.
 */
fun productTitle(product: SkuDetails): String {
    val title = product.title.trimEnd()
    if (!title.endsWith(")")) return title
    var depth = 0
    // Scans from the end while counting parenthesis depth, for example "Plan (Kompendium (Pro))"
    // gives "Plan". Unbalanced parentheses return the title unchanged.
    for (i in title.indices.reversed()) {
        when (title[i]) {
            ')' -> depth++
            '(' -> if (--depth == 0) return title.substring(0, i).trimEnd().ifEmpty { title }
        }
    }
    return title
}
