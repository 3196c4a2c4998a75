/*
 * The app's ContentLambda: fixed composable bodies of the COUI screens, chosen by tag. The bodies
 * sit in the ComposableSingletons classes and CouiSkinSettingsKt. (unnamed/ContentLambda.java and
 * ContentLambda.2.java are two copies of a library layout-group lambda of the same name; they stay
 * out of the build.)
 */
package unnamed

import androidx.compose.runtime.Composer

import com.vallatia.lyricon.app.coui.`ComposableSingletons$CouiSkinSettingsKt`
import com.vallatia.lyricon.app.coui.CouiSkinSettingsKt
import com.vallatia.lyricon.app.coui.`ComposableSingletons$CouiSettingsShellKt`
import com.vallatia.lyricon.app.coui.`ComposableSingletons$CouiSkinBridgeKt`

class ContentLambda(private val tag: Int) : Function2<Composer, Int, Unit> {
    /** Cases 0 (the back control) and 1 (the top bar) call it. */
    @JvmField var onBack: Function0<*>? = null

    override fun invoke(c: Composer, changed: Int) {
        when (tag) {
            0 -> CouiSkinSettingsKt.backButton(onBack, c, changed)
            1 -> CouiSkinSettingsKt.backNavigationBar(onBack, c, changed)
            6 -> `ComposableSingletons$CouiSettingsShellKt`.`lambda_2$lambda$1`(c, changed)
            7 -> `ComposableSingletons$CouiSettingsShellKt`.`lambda_3$lambda$2`(c, changed)
            9 -> `ComposableSingletons$CouiSkinSettingsKt`.`lambda_1$lambda$0`(c, changed)
            10 -> `ComposableSingletons$CouiSkinSettingsKt`.`lambda_2$lambda$1`(c, changed)
            11 -> `ComposableSingletons$CouiSkinSettingsKt`.`lambda_3$lambda$2`(c, changed)
            12 -> `ComposableSingletons$CouiSkinSettingsKt`.`lambda_4$lambda$3`(c, changed)
            13 -> `ComposableSingletons$CouiSkinSettingsKt`.`lambda_5$lambda$4`(c, changed)
            14 -> `ComposableSingletons$CouiSkinSettingsKt`.`lambda_6$lambda$5`(c, changed)
            15 -> `ComposableSingletons$CouiSkinSettingsKt`.`lambda_7$lambda$6`(c, changed)
            16 -> `ComposableSingletons$CouiSkinSettingsKt`.`lambda_8$lambda$7`(c, changed)
            17 -> `ComposableSingletons$CouiSkinSettingsKt`.`lambda_9$lambda$8`(c, changed)
            18 -> `ComposableSingletons$CouiSkinSettingsKt`.`lambda_10$lambda$9`(c, changed)
            8 -> `ComposableSingletons$CouiSkinBridgeKt`.`lambda_1$lambda$0`(c, changed)
            else -> error("ContentLambda: no body for tag $tag")
        }
    }
}
