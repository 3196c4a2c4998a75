/*
 * The app's ContentLambda: fixed composable bodies of the COUI screens, chosen by tag. The bodies
 * sit in the ComposableSingletons classes and CouiSkinSettingsKt. (unnamed/ContentLambda.java and
 * ContentLambda.2.java are two copies of a library layout-group lambda of the same name; they stay
 * out of the build.)
 */
package unnamed

import androidx.compose.runtime.Composer
import com.vallatia.lyricon.app.coui.`ComposableSingletons$CouiSettingsShellKt`
import com.vallatia.lyricon.app.coui.`ComposableSingletons$CouiSkinBridgeKt`

class ContentLambda(private val tag: Int) : Function2<Composer, Int, Unit> {
    override fun invoke(c: Composer, changed: Int) {
        when (tag) {
            6 -> `ComposableSingletons$CouiSettingsShellKt`.`lambda_2$lambda$1`(c, changed)
            7 -> `ComposableSingletons$CouiSettingsShellKt`.`lambda_3$lambda$2`(c, changed)
            8 -> `ComposableSingletons$CouiSkinBridgeKt`.`lambda_1$lambda$0`(c, changed)
            else -> error("ContentLambda: no body for tag $tag")
        }
    }
}
