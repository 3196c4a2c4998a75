/*
 * Builds and caches an Android RenderEffect that restyles whatever it is applied to with a runtime
 * shader. The shader mixes the content toward a mix color's luminosity and overlays a blend color.
 * It can add dither. When contour glow is on, it computes a signed distance to a rounded rectangle
 * and layers an inner glow and an edge line on top. It can then apply a theme tint. The
 * constructor compiles the shader once and sets the color and style uniforms. createRenderEffect
 * sets the per-draw uniforms, passes the shape values to ItemRenderer.setShapeUniforms, and reuses
 * the last RenderEffect until its input, progress or flag changes.
 */
package unnamed;

import android.graphics.RenderEffect;
import android.graphics.RuntimeShader;

/**
 * Instances pair one compiled RuntimeShader with a one-entry cache, so a caller that asks for an
 * effect with unchanged arguments on every frame gets the same RenderEffect back without touching
 * the shader's uniforms.
 */
public final class ShadowEdgeEffect {
    /**
     * Progress value used for the cached effect; compared with != against the new progress, so a
     * NaN progress never matches and rebuilds on every call.
     */
    public float cachedProgress;
    /**
     * Dither flag used for the cached effect; it becomes the uSlightDither uniform, which the
     * shader tests against 0.5.
     */
    public boolean cachedFlag;
    /**
     * Last effect built from shader; null until the first createRenderEffect call, and that null
     * alone forces the first build whatever the other cached fields hold.
     */
    public RenderEffect cachedEffect;
    /**
     * Corner radius for the shape; the constructor only lets finite, non-negative values through,
     * and createRenderEffect forwards it to ItemRenderer.setShapeUniforms unchanged.
     */
    public final float cornerRadius;
    /**
     * Corner exponent for the shape, at least 2 after validation. In the shader's sdRoundRect a
     * weight of 2 measures corners with the Euclidean norm, giving round arcs. Exactly 4 takes the
     * lpNorm4 fast path, and larger values give squarer corners.
     */
    public final float cornerWeight;
    /**
     * Inner glow opacity in [0, 1], checked in the constructor and forwarded to
     * ItemRenderer.setShapeUniforms on each rebuild.
     */
    public final float innerAlpha;
    /**
     * Edge line opacity in [0, 1], checked in the constructor and forwarded to
     * ItemRenderer.setShapeUniforms on each rebuild.
     */
    public final float edgeAlpha;
    /**
     * One shader object serves every effect this instance creates; each rebuild overwrites its
     * uniforms before wrapping it in a new RenderEffect.
     */
    public final RuntimeShader shader;
    /**
     * Packed input value of the cached effect, compared with ColorCompare.equal rather than ==.
     */
    public long cachedInput;

    /**
     * Compiles the shader, checks the numeric arguments, and sets the uniforms that stay fixed for
     * the object's lifetime: mix and blend colors, light-style edge choice, contour glow switch
     * and optional theme tint. No effect exists until createRenderEffect is called.
     */
    public ShadowEdgeEffect(
        ThemeStyle style,
        float cornerRadius,
        float cornerWeight,
        long mixColor,
        long blendColor,
        float innerAlpha,
        boolean contourGlow,
        float edgeAlpha,
        long themeTint
    ) {
        // Fields are assigned before the validation further down, but a rejected value never
        // leaves a usable object because every failing branch ends in a throw.
        this.cornerRadius = cornerRadius;
        this.cornerWeight = cornerWeight;
        this.innerAlpha = innerAlpha;
        this.edgeAlpha = edgeAlpha;
        // Resolved first because two later steps depend on its alpha: the THEME_TINT constant
        // compiled into the shader source and whether uThemeTint gets set at all.
        long tint = ItemRenderer.resolveThemeTint(themeTint);
        // The shader's main samples content, applies the material step and optional dither. When
        // uContourGlowEnabled is set, it flips y as u_commonArray[1]*2 - y and subtracts the
        // offset [2..3] and half resolution [0..1]. It then gets the distance d to a box with half
        // size [4..5], corner [6] and weight [7]. Inner glow (u_shadowArray) is blended first,
        // then the edge line (u_edgeArray). Example: half size (100,50), r 20, p (110,60) gives q
        // (30,30); weight 2 gives d = 42.43-20 = 22.43, weight 4 gives 35.68-20 = 15.68. The
        // boolean concatenates as true or false, so an untinted shader compiles without the tint
        // branch.
        this.shader = new RuntimeShader("const bool THEME_TINT = " + (ColorChannels.alpha(tint) > 0.0f)
                + ";\n"
                + "\n"
                + "    float lum(float3 color) {\n"
                + "        return dot(color, float3(0.3, 0.59, 0.11));\n"
                + "    }\n"
                + "\n"
                + "    float3 luminosity(float3 source, float3 destination) {\n"
                + "        float destinationLum = lum(destination);\n"
                + "        float sourceLum = lum(source);\n"
                + "        float3 color = destination + (sourceLum - destinationLum);\n"
                + "        float minColor = min(min(color.x, color.y), color.z);\n"
                + "        float maxColor = max(max(color.x, color.y), color.z);\n"
                + "        if (minColor < 0.0) {\n"
                + "            return sourceLum + ((color - sourceLum) * sourceLum) / (sourceLum - minColor);\n"
                + "        } else if (maxColor > 1.0) {\n"
                + "            return sourceLum + ((color - sourceLum) * (1.0 - sourceLum)) / (maxColor - sourceLum);\n"
                + "        }\n"
                + "        return color;\n"
                + "    }\n"
                + "\n"
                + "    half3 applyCouiThemeTint(half3 rgb, half4 tint) {\n"
                + "        float3 clamped = clamp(float3(rgb), 0.0, 1.0);\n"
                + "        return half3(mix(clamped, luminosity(clamped, float3(tint.rgb)), float(tint.a)));\n"
                + "    }\n"
                + "\n"
                + "    float overlay(float source, float destination) {\n"
                + "        return destination < 0.5\n"
                + "            ? 2.0 * source * destination\n"
                + "            : 1.0 - 2.0 * (1.0 - source) * (1.0 - destination);\n"
                + "    }\n"
                + "\n"
                + "    float3 overlay(float3 source, float3 destination) {\n"
                + "        return float3(\n"
                + "            overlay(source.x, destination.x),\n"
                + "            overlay(source.y, destination.y),\n"
                + "            overlay(source.z, destination.z)\n"
                + "        );\n"
                + "    }\n"
                + "\n"
                + "    half materialOverlay(half source, half destination) {\n"
                + "        return destination < 0.5\n"
                + "            ? 2.0 * source * destination\n"
                + "            : 1.0 - 2.0 * (1.0 - source) * (1.0 - destination);\n"
                + "    }\n"
                + "\n"
                + "    half3 materialOverlay(half3 source, half3 destination) {\n"
                + "        return half3(\n"
                + "            materialOverlay(source.r, destination.r),\n"
                + "            materialOverlay(source.g, destination.g),\n"
                + "            materialOverlay(source.b, destination.b)\n"
                + "        );\n"
                + "    }\n"
                + "\n"
                + "    half4 couiMaterial(half4 inColor, float4 mixColor, float4 blendColor) {\n"
                + "        half4 tint = half4(mixColor);\n"
                + "        half4 blend = half4(blendColor);\n"
                + "        half3 luminosityColor = luminosity(tint.rgb, inColor.rgb);\n"
                + "        inColor.rgb = mix(inColor.rgb, luminosityColor, tint.a);\n"
                + "        inColor.rgb = mix(inColor.rgb, materialOverlay(blend.rgb, inColor.rgb), blend.a);\n"
                + "        return inColor;\n"
                + "    }\n"
                + "\n"
                + "        float colorDodge(float s, float d) {\n"
                + "            return d / (1.0 - s + 0.00000001);\n"
                + "        }\n"
                + "\n"
                + "        float3 colorDodge(float3 s, float3 d) {\n"
                + "            return float3(colorDodge(s.x, d.x), colorDodge(s.y, d.y), colorDodge(s.z, d.z));\n"
                + "        }\n"
                + "\n"
                + "        // Shade Light \u7684\u9762\u677f\u6df7\u8272\u5728\u524d, \u666e\u901a\u6709\u63cf\u8fb9\u5361\u7247\u6df7\u8272\u5728\u540e; \u53c2\u6570\u6765\u81ea PJZ110 SystemUI\u3002\n"
                + "        half4 lightEdgeReferenceColor(half4 color) {\n"
                + "            color = couiMaterial(color,\n"
                + "                float4(0.0, 0.0, 0.0, 146.0 / 255.0),\n"
                + "                float4(float3(153.0 / 255.0), 102.0 / 255.0));\n"
                + "            color.rgb = mix(color.rgb, luminosity(float3(64.0 / 255.0), color.rgb), 25.0 / 255.0);\n"
                + "            color.rgb = mix(color.rgb, colorDodge(float3(115.0 / 255.0), color.rgb), 77.0 / 255.0);\n"
                + "            return color;\n"
                + "        }\n"
                + "\n"
                + "        half4 couiEdgeColor(half4 rawColor, float3 lineColor, bool limitHighlights) {\n"
                + "            float gray = clamp(dot(float3(0.2126, 0.7152, 0.0722), rawColor.rgb)*1.2,0.0,1.0);\n"
                + "            float edgeImprove = (1.0 - gray);\n"
                + "            edgeImprove *= edgeImprove;\n"
                + "            edgeImprove *= edgeImprove;\n"
                + "            edgeImprove *= 0.1;\n"
                + "            half4 color = clamp(rawColor + half4(float3(edgeImprove), 0.0), 0.0, 1.0);\n"
                + "            color.rgb = mix(2.0 * color.rgb * lineColor, 1.0 - 2.0 * (1.0 - color.rgb) * (1.0 - lineColor), step(lineColor, float3(0.5)));\n"
                + "            // \u7b49\u6bd4\u4f8b\u6536\u56de\u8fc7\u4eae\u63cf\u8fb9\uff0c\u907f\u514d\u9010\u901a\u9053\u622a\u65ad\u540e\u53d8\u6210\u767d\u8fb9\u3002\n"
                + "            if (limitHighlights) {\n"
                + "                float peak = max(max(color.r, color.g), color.b);\n"
                + "                color.rgb /= max(1.0, peak);\n"
                + "            }\n"
                + "            return color;\n"
                + "        }\n"
                + "\n"
                + "        uniform float uUseLightEdgeColor;\n"
                + "        uniform float uNativeWhiteEdge;\n"
                + "        uniform float uContourGlowEnabled;\n"
                + "        uniform float u_commonArray[8];\n"
                + "        uniform float u_shadowArray[16];\n"
                + "        uniform float u_edgeArray[16];\n"
                + "\n"
                + "       const float EPS = 1e-6;\n"
                + "       const float EFFECT_PARAM_THRESHOLD = 0.001;\n"
                + "\n"
                + "       struct CommonDataRect{\n"
                + "            vec2 halfResolution;\n"
                + "            vec2 pos;\n"
                + "            vec2 halfSize;\n"
                + "            float coner;\n"
                + "            float weight;\n"
                + "        };\n"
                + "\n"
                + "        float random(vec2 p){\n"
                + "            return fract(sin(dot(p.yx,vec2(79.1214,78.233)))*43760.5453);\n"
                + "        }\n"
                + "\n"
                + "        float softLight(float A,float B){\n"
                + "            float l=B-(1.-2.*A)*B*(1.-B);\n"
                + "            float h=B+(2.*A-1.)*(sqrt(B)-B);\n"
                + "            return mix(l,h,step(.5,A));\n"
                + "        }\n"
                + "\n"
                + "        const float kAbs = 1.0;\n"
                + "        const float kMax = 26.6;\n"
                + "        const float junctionXBand = 70.0;\n"
                + "        const float junctionYBand = 60.0;\n"
                + "\n"
                + "        float smoothAbs(float x, float k) {\n"
                + "            return sqrt(x * x + k * k);\n"
                + "        }\n"
                + "\n"
                + "        float smoothMaxSqrt(float a, float b, float k) {\n"
                + "            float d = a - b;\n"
                + "            return 0.5 * (a + b + sqrt(d * d + k * k));\n"
                + "        }\n"
                + "\n"
                + "        float sdCapsule(vec2 pLocal, vec2 halfSize) {\n"
                + "            bool isVertical = halfSize.x < halfSize.y;\n"
                + "            vec2 hs = isVertical ? halfSize.yx : halfSize;\n"
                + "            vec2 pl = isVertical ? pLocal.yx : pLocal;\n"
                + "\n"
                + "            vec2 q = vec2(smoothAbs(pl.x, kAbs), smoothAbs(pl.y, kAbs));\n"
                + "            float r = hs.y;\n"
                + "            float a = max(hs.x - r, 0.0);\n"
                + "\n"
                + "            float scale = r * 0.0125;\n"
                + "            float kMaxEff = kMax * scale;\n"
                + "            float xBandEff = junctionXBand * scale;\n"
                + "            float yBandEff = junctionYBand * scale;\n"
                + "\n"
                + "            float s = q.x - a;\n"
                + "            float xHard = max(s, 0.0);\n"
                + "            float xSoft = (kMaxEff > 0.0) ? smoothMaxSqrt(s, 0.0, kMaxEff) : xHard;\n"
                + "            float wx = 1.0 - smoothstep(0.0, max(xBandEff, 1e-3), abs(s));\n"
                + "            float wy = smoothstep(r - max(yBandEff, 1e-3), r, q.y);\n"
                + "            float w = clamp(wx * wy, 0.0, 1.0);\n"
                + "            float x = mix(xHard, xSoft, w);\n"
                + "            return length(vec2(x, q.y)) - r;\n"
                + "        }\n"
                + "\n"
                + "        float powFast(float x, float n) {\n"
                + "            // \u4fdd\u62a4\u6781\u5c0f\u503c\uff0c\u9632\u6b62 log2(0)\n"
                + "            x = max(x, 1e-8);\n"
                + "            return exp2(log2(x) * n);\n"
                + "        }\n"
                + "\n"
                + "        float lpNorm(vec2 v, float n) {\n"
                + "            v = abs(v);\n"
                + "            float m = max(v.x, v.y);\n"
                + "            if (m < 1e-8) return 0.0;\n"
                + "            vec2 u = v / m;\n"
                + "            float s = powFast(u.x, n) + powFast(u.y, n);\n"
                + "            return m * exp2(log2(max(s, EPS)) / n);\n"
                + "        }\n"
                + "\n"
                + "        float lpNorm4(vec2 v) {\n"
                + "            v = abs(v);\n"
                + "            vec2 v2 = v * v;\n"
                + "            vec2 v4 = v2 * v2;\n"
                + "            return sqrt(sqrt(max(v4.x + v4.y, 0.0)));\n"
                + "        }\n"
                + "\n"
                + "        float sdRoundRect(vec2 p, vec2 halfSize, float r, float n) {\n"
                + "            vec2 q = abs(p) - halfSize + vec2(r);\n"
                + "            float nClamped = max(n, 2.0);\n"
                + "            float dCorner = (abs(nClamped - 4.0) < 1e-3) ? lpNorm4(max(q, 0.0)) : lpNorm(max(q, 0.0), nClamped);\n"
                + "            if (q.x > 0.0 && q.y > 0.0) return dCorner - r;\n"
                + "            else return max(q.x, q.y) - r;\n"
                + "        }\n"
                + "\n"
                + "\n"
                + "        float smoothSDF_D(vec2 p, vec2 b, float corner, float weight){\n"
                + "            float rectSdf = 0.0;\n"
                + "\n"
                + "            if (weight  < 2.0) {\n"
                + "                if(weight  > 1.005){\n"
                + "                    float t = smoothstep(2.0, 1.0, weight);\n"
                + "                    float d_G2 = sdRoundRect( p, b, corner, 2.0);\n"
                + "\n"
                + "                    float d_Capsule = sdCapsule( p, b);\n"
                + "                    rectSdf = mix(d_G2, d_Capsule, t);\n"
                + "                }\n"
                + "                else\n"
                + "                {\n"
                + "                    rectSdf = sdCapsule( p, b);\n"
                + "                }\n"
                + "            } else {\n"
                + "                rectSdf = sdRoundRect( p, b, corner, weight);\n"
                + "            }\n"
                + "            return rectSdf;\n"
                + "        }\n"
                + "\n"
                + "        // ShadowEdge NEW_G2\uff1a\u76f4\u8fb9\u5230\u5706\u89d2\u533a\u7684 AA \u5bbd\u5ea6\uff0c\u4e0d\u6539\u65e2\u6709\u83dc\u5355/FAB \u7684\u88c1\u526a\u5951\u7ea6\u3002\n"
                + "        float shadowEdgeCoverage(CommonDataRect rectData, float d) {\n"
                + "            vec2 q = abs(rectData.pos) - rectData.halfSize + vec2(rectData.coner);\n"
                + "            float zone = min(q.x, q.y);\n"
                + "            float transitionPixels = 4.0;\n"
                + "            if (rectData.weight < 2.0) {\n"
                + "                bool vertical = rectData.halfSize.x < rectData.halfSize.y;\n"
                + "                vec2 hs = vertical ? rectData.halfSize.yx : rectData.halfSize;\n"
                + "                vec2 p = vertical ? rectData.pos.yx : rectData.pos;\n"
                + "                float zoneCap = abs(p.x) - max(hs.x - hs.y, 0.0);\n"
                + "                transitionPixels = max(4.0, hs.y * 0.0125 * 70.0);\n"
                + "                zone = rectData.weight > 1.005\n"
                + "                    ? mix(zone, zoneCap, smoothstep(2.0, 1.0, rectData.weight)) : zoneCap;\n"
                + "            }\n"
                + "            float factor = smoothstep(-transitionPixels - 2.0, -transitionPixels * 0.2, zone);\n"
                + "            float aa = mix(EPS, 1.0, factor);\n"
                + "            return 1.0 - smoothstep(-aa, aa, d);\n"
                + "        }\n"
                + "\n"
                + "        float4 blendMenuInnerGlow(CommonDataRect rectData, float4 color, float d, float2 fragCoord, float innerCorner) {\n"
                + "            float3 uFadeColor = float3(u_shadowArray[0], u_shadowArray[1], u_shadowArray[2]);\n"
                + "            float3 uFadeAlpha = float3(u_shadowArray[3], u_shadowArray[4], u_shadowArray[5]);\n"
                + "            float uFadeIn = u_shadowArray[6];\n"
                + "            float2 uFadeOffset = float2(u_shadowArray[7], u_shadowArray[8]);\n"
                + "            float2 uFadeScale = float2(u_shadowArray[9], u_shadowArray[10]);\n"
                + "            float uFadeInPara1 =  u_shadowArray[11];\n"
                + "            float uFadeInPara2 =  u_shadowArray[12];\n"
                + "            float uFadeOut = u_shadowArray[13];\n"
                + "            float uFadeOutPara1 =  u_shadowArray[14];\n"
                + "            float uFadeOutPara2 = u_shadowArray[15];\n"
                + "            float preCalcMinC = min(rectData.halfSize.x,rectData.halfSize.y);\n"
                + "            float2 fadeConer;\n"
                + "            fadeConer.y = min(preCalcMinC, max(uFadeOut*1.2, rectData.coner));\n"
                + "\n"
                + "            float fadeAlpha = 0.0;\n"
                + "            if(any(greaterThan(uFadeAlpha.xy, float2(EFFECT_PARAM_THRESHOLD)))) {\n"
                + "                float2 pos_new = (rectData.pos-uFadeOffset);\n"
                + "                float fadeLine = uFadeIn*-1.0;\n"
                + "                float fadeSdf = fadeLine;\n"
                + "                float2 halfSizeFade = rectData.halfSize*uFadeScale;\n"
                + "                fadeConer.x = min(min(halfSizeFade.x, halfSizeFade.y),max(uFadeIn*1.2,innerCorner));\n"
                + "                if(rectData.weight<2.0 || any(greaterThan(abs(pos_new), halfSizeFade - float2(fadeConer.x)))) {\n"
                + "                    fadeSdf = smoothSDF_D(pos_new, halfSizeFade, fadeConer.x, rectData.weight);\n"
                + "                    float alpha = smoothstep(fadeLine,0.0,fadeSdf);\n"
                + "                    if(uFadeInPara2>EFFECT_PARAM_THRESHOLD) {\n"
                + "                        alpha = pow(alpha, uFadeInPara1)*uFadeInPara2+(1.0-uFadeInPara2)*alpha;\n"
                + "                    }\n"
                + "                    alpha = alpha*(uFadeAlpha.x-uFadeAlpha.y) + uFadeAlpha.y;\n"
                + "                    fadeAlpha = alpha;\n"
                + "                } else {\n"
                + "                    fadeAlpha = uFadeAlpha.y;\n"
                + "                }\n"
                + "            }\n"
                + "\n"
                + "            if(uFadeAlpha.z>EFFECT_PARAM_THRESHOLD) {\n"
                + "                float fadeLine =  uFadeOut *-1.0;\n"
                + "                float fadeSdf = fadeLine;\n"
                + "                if(rectData.weight<2.0 || any(greaterThan(abs(rectData.pos), rectData.halfSize - float2(fadeConer.y)))) {\n"
                + "                    if(abs(fadeConer.y - rectData.coner) < EFFECT_PARAM_THRESHOLD) {\n"
                + "                        fadeSdf = d;\n"
                + "                    } else {\n"
                + "                        fadeSdf = smoothSDF_D(rectData.pos, rectData.halfSize, fadeConer.y, rectData.weight);\n"
                + "                    }\n"
                + "                    float alpha = smoothstep(fadeLine,0.0,fadeSdf);\n"
                + "                    if(uFadeOutPara2>EFFECT_PARAM_THRESHOLD) {\n"
                + "                        alpha = pow(alpha, uFadeOutPara1)*uFadeOutPara2+(1.0-uFadeOutPara2)*alpha;\n"
                + "                    }\n"
                + "                    alpha *= uFadeAlpha.z;\n"
                + "                    fadeAlpha = mix(fadeAlpha, 1.0,alpha);\n"
                + "                }\n"
                + "            }\n"
                + "\n"
                + "            float2 uv_pos=fragCoord.xy*0.013;\n"
                + "            float n=clamp((random(uv_pos)-.5)*0.01+.5,0.,1.);\n"
                + "            fadeAlpha=clamp(softLight(n,fadeAlpha),0.0,1.0);\n"
                + "            float4 fadeColor = float4(uFadeColor, fadeAlpha);\n"
                + "            fadeColor.rgb *= fadeColor.a;\n"
                + "            float4 reColor = float4(0.0);\n"
                + "            reColor.rgb = color.rgb*(1.0-fadeColor.a)+fadeColor.rgb;\n"
                + "            reColor.a = color.a*(1.0-fadeColor.a)+fadeColor.a;\n"
                + "            return reColor;\n"
                + "        }\n"
                + "\n"
                + "        float4 blendMenuInnerGlow(CommonDataRect rectData, float4 color, float d, float2 fragCoord) {\n"
                + "            return blendMenuInnerGlow(rectData, color, d, fragCoord, rectData.coner);\n"
                + "        }\n"
                + "\n"
                + "        float getDis(float2 pos,float2 halfsize) {\n"
                + "            float2 rect=abs(pos-halfsize);\n"
                + "            return rect.x+rect.y;\n"
                + "        }\n"
                + "\n"
                + "        half4 blendEdge(CommonDataRect rectData, half4 color, half4 rawColor, float d, float mix_c) {\n"
                + "            float3 uRectLineColor = float3(u_edgeArray[0], u_edgeArray[1], u_edgeArray[2]);\n"
                + "            float2 uRectLineNear = float2(u_edgeArray[3], u_edgeArray[4]);\n"
                + "            float2 uRectLineFar = float2(u_edgeArray[5], u_edgeArray[6]);\n"
                + "            float2 uRectLineAlpha = float2(u_edgeArray[7], u_edgeArray[8]);\n"
                + "            half4 uRectLineFade = half4(u_edgeArray[9], u_edgeArray[10], u_edgeArray[11], u_edgeArray[12]);\n"
                + "            float uAngle = u_edgeArray[13];\n"
                + "            float uRectLinePara1 = u_edgeArray[14];\n"
                + "            float uRectLinePara2 = u_edgeArray[15];\n"
                + "            float2 rectLineNear=uRectLineNear;\n"
                + "            float2 rectLineFar=uRectLineFar;\n"
                + "            half4 rectLineFade=uRectLineFade;\n"
                + "            if(d<-max(rectLineNear.y,rectLineFar.y)) {\n"
                + "                return color;\n"
                + "            }\n"
                + "            float distanceAll = (rectData.halfSize.x+rectData.halfSize.y)*2.0;\n"
                + "            float2 halfSize = rectData.halfSize;\n"
                + "            float ratio = mod(uAngle+rectData.halfSize.x/distanceAll*0.5+0.5,1.0);\n"
                + "            float2 dir_pos= normalize(rectData.pos);\n"
                + "            float2 dirAbs_pos = abs(dir_pos);\n"
                + "            float2 pos_n = min(float2(dirAbs_pos.xy*halfSize.yx/max(float2(.001),dirAbs_pos.yx)),halfSize)*sign(dir_pos);\n"
                + "            float2 halfSize_symobol = float2(-halfSize.y,halfSize.x);\n"
                + "            float flag = mix(-1.0,1.0, step(ratio,0.5))*dot(halfSize_symobol,pos_n);\n"
                + "            float dis_point = distanceAll*min(ratio,1.0-ratio)*2.0;\n"
                + "            float dis_pos = getDis(pos_n,halfSize);\n"
                + "            float distance_near = mix(dis_point+dis_pos,abs(dis_point-dis_pos),step(0.,flag));\n"
                + "            distance_near=min(2.*distanceAll-distance_near,distance_near);\n"
                + "            float lineNearAlpha = uRectLineAlpha.x*smoothstep(rectLineFade.y*distanceAll, rectLineFade.x*distanceAll, distance_near);\n"
                + "            float lineFarAlpha = uRectLineAlpha.y*smoothstep(rectLineFade.w*distanceAll, rectLineFade.z*distanceAll, distanceAll-distance_near);\n"
                + "\n"
                + "            float lineNearSdf=smoothstep(-rectLineNear.y,-rectLineNear.x,d);\n"
                + "            float lineFarSdf=smoothstep(-rectLineFar.y,-rectLineFar.x,d);\n"
                + "\n"
                + "            if(uRectLinePara2 > EPS) {\n"
                + "                lineNearSdf = pow(lineNearSdf, uRectLinePara1)*uRectLinePara2+(1.0-uRectLinePara2)*lineNearSdf;\n"
                + "                lineFarSdf = pow(lineFarSdf, uRectLinePara1)*uRectLinePara2+(1.0-uRectLinePara2)*lineFarSdf;\n"
                + "            }\n"
                + "\n"
                + "            lineNearAlpha*=lineNearSdf;\n"
                + "            lineFarAlpha*=lineFarSdf;\n"
                + "\n"
                + "            float lineAlpha = clamp(lineNearAlpha+lineFarAlpha,0.,1.);\n"
                + "\n"
                + "            if (uNativeWhiteEdge > 0.5) {\n"
                + "                // ShadowEdge Drawable \u8f93\u51fa\u9884\u4e58\u767d\u5149\uff1b\u8fd9\u91cc\u6ca1\u6709\u540e\u666f\u611f\u77e5\u63d0\u4eae\u3002\n"
                + "                half4 edge = half4(uRectLineColor * lineAlpha, lineAlpha);\n"
                + "                return color * (1.0 - lineAlpha) + edge;\n"
                + "            }\n"
                + "\n"
                + "            return mix(color, couiEdgeColor(rawColor, uRectLineColor, uUseLightEdgeColor > 0.5), lineAlpha*mix_c);\n"
                + "        }\n"
                + "\n"
                + "\n"
                + "    float slightDither(float2 coordinate) {\n"
                + "        float noise = fract(sin(dot(coordinate, float2(12.9898, 78.233))) * 43758.5453);\n"
                + "        return mix(-0.005, 0.005, noise);\n"
                + "    }\n"
                + "\n"
                + "        uniform shader content;\n"
                + "        uniform float4 uMixColor;\n"
                + "        uniform float4 uBlendColor;\n"
                + "        uniform float uSlightDither;\n"
                + "        layout(color) uniform half4 uThemeTint;\n"
                + "\n"
                + "        half4 main(float2 fragCoord) {\n"
                + "            half4 sourceColor = content.eval(fragCoord);\n"
                + "            half4 displayColor = couiMaterial(sourceColor, uMixColor, uBlendColor);\n"
                + "            half4 materialColor = displayColor;\n"
                + "            if (uSlightDither > 0.5) materialColor.rgb += slightDither(fragCoord) * materialColor.a;\n"
                + "            half4 color = materialColor;\n"
                + "            if (uContourGlowEnabled >= 0.5) {\n"
                + "                half4 edgeReferenceColor = displayColor;\n"
                + "                if (uUseLightEdgeColor > 0.5) {\n"
                + "                    edgeReferenceColor = lightEdgeReferenceColor(sourceColor);\n"
                + "                }\n"
                + "                float2 coords = float2(fragCoord.x, u_commonArray[1]*2.0-fragCoord.y);\n"
                + "                CommonDataRect rectData;\n"
                + "                rectData.halfResolution = float2(u_commonArray[0], u_commonArray[1]);\n"
                + "                rectData.pos = coords - float2(u_commonArray[2], u_commonArray[3]) - rectData.halfResolution;\n"
                + "                rectData.halfSize = float2(u_commonArray[4], u_commonArray[5]);\n"
                + "                rectData.coner = u_commonArray[6];\n"
                + "                rectData.weight = u_commonArray[7];\n"
                + "                float d = smoothSDF_D(rectData.pos, rectData.halfSize, rectData.coner, rectData.weight);\n"
                + "                color = blendMenuInnerGlow(rectData, materialColor, d, fragCoord);\n"
                + "                color = blendEdge(rectData, color, edgeReferenceColor, d, 1.0);\n"
                + "            }\n"
                + "            if (THEME_TINT) {\n"
                + "                if (color.a > 0.0) {\n"
                + "                    color.rgb = applyCouiThemeTint(color.rgb / color.a, uThemeTint) * color.a;\n"
                + "                }\n"
                + "            }\n"
                + "            // shortcut: \u6574\u6750\u8d28\u7531\u8c03\u7528\u65b9\u7684\u516c\u5f00 Shape Path \u88c1\u526a, \u672a\u79fb\u690d\u5382\u5546 GPU \u6297\u952f\u9f7f\u8986\u76d6\u7387\u3002\n"
                + "            return color;\n"
                + "        }\n");
        // Starts at 0, but cachedEffect is still null, so the first createRenderEffect call builds
        // an effect even when its input also equals 0.
        this.cachedInput = 0L;
        // Each value must be finite (abs <= MAX_VALUE rejects NaN and infinities) and within range.
        if (!(Math.abs(cornerRadius) <= Float.MAX_VALUE) || !(cornerRadius >= 0.0f)) {
            // NaN ends up here too, because every comparison with NaN is false; -0.5 fails only
            // the second test and is also rejected.
            Checks.throwIllegalArgument("\u5706\u89d2\u534a\u5f84\u5fc5\u987b\u4e3a\u6709\u9650\u975e\u8d1f\u503c");
            // Whatever Checks.throwIllegalArgument does, this throw guarantees the constructor
            // cannot continue past a rejected argument.
            throw null;
        }
        if (!(Math.abs(cornerWeight) <= Float.MAX_VALUE) || !(cornerWeight >= 2.0f)) {
            // Reached for any weight below 2, such as 1.5, or any non-finite weight; exactly 2.0
            // passes and gives the Euclidean corner case in sdRoundRect.
            Checks.throwIllegalArgument("\u5706\u89d2\u6743\u91cd\u5fc5\u987b\u4e3a\u6709\u9650\u503c\u4e14\u4e0d\u5c0f\u4e8e 2, \u4e0e\u88c1\u526a Shape \u4fdd\u6301\u4e00\u81f4");
            // Same guarantee as above: construction stops here for a rejected weight.
            throw null;
        }
        // The range is inclusive, so 0 and 1.0 pass while 1.01 or -0.01 fail, and NaN fails on the
        // first comparison.
        if (!(Math.abs(innerAlpha) <= Float.MAX_VALUE) || !(0.0f <= innerAlpha) || !(innerAlpha <= 1.0f)) {
            // Rejected inner glow opacity ends construction before any uniform has been set on the
            // shader.
            Checks.throwIllegalArgument("\u5185\u6655\u900f\u660e\u5ea6\u5fc5\u987b\u4e3a 0 \u5230 1 \u7684\u6709\u9650\u503c");
            // Same guarantee as above: construction stops here for a rejected inner glow opacity.
            throw null;
        }
        // Same inclusive [0, 1] rule as innerAlpha, applied to the edge line opacity.
        if (!(Math.abs(edgeAlpha) <= Float.MAX_VALUE) || !(0.0f <= edgeAlpha) || !(edgeAlpha <= 1.0f)) {
            // Rejected edge opacity ends construction before any uniform has been set on the
            // shader.
            Checks.throwIllegalArgument("\u63cf\u8fb9\u900f\u660e\u5ea6\u5fc5\u987b\u4e3a 0 \u5230 1 \u7684\u6709\u9650\u503c");
            // Same guarantee as above: construction stops here for a rejected edge opacity.
            throw null;
        }
        // Sent as r, g, b, a to match the float4 in the shader. There its alpha sets how far each
        // pixel moves toward the luminosity blend. Alpha 0 leaves the sampled color unchanged by
        // this step, and alpha 1 replaces it fully.
        shader.setFloatUniform("uMixColor", ColorChannels.red(mixColor), ColorChannels.green(mixColor), ColorChannels.blue(mixColor), ColorChannels.alpha(mixColor));
        // Its alpha weights the per-channel overlay blend. For example, a destination channel of
        // 0.3 is below 0.5, so a source of 0.6 gives 2*0.6*0.3 = 0.36. A destination of 0.8 with
        // the same source gives 1 - 2*0.4*0.2 = 0.84.
        shader.setFloatUniform("uBlendColor", ColorChannels.red(blendColor), ColorChannels.green(blendColor), ColorChannels.blue(blendColor), ColorChannels.alpha(blendColor));
        // Any style other than Light yields 0, which keeps the material-processed color as the
        // edge reference. Light makes the edge use lightEdgeReferenceColor of the raw sample and
        // turns on highlight limiting. That limiting divides the edge color by its largest channel
        // when that channel exceeds 1.
        shader.setFloatUniform("uUseLightEdgeColor", style == ThemeStyle.Light ? 1.0f : 0.0f);
        // Gates the entire distance-field pass in main. When off, the inner glow and edge uniforms
        // are never read, and the output is just the material color, optionally dithered and
        // tinted.
        shader.setFloatUniform("uContourGlowEnabled", contourGlow ? 1.0f : 0.0f);
        // Uses the same alpha test that chose the THEME_TINT constant, so the uniform is set
        // exactly when the compiled shader reads it.
        if (ColorChannels.alpha(tint) > 0.0f) {
            // uThemeTint is declared layout(color), so it is set through setColorUniform with an
            // ARGB int rather than as four raw floats.
            shader.setColorUniform("uThemeTint", ColorConvert.toArgb(tint));
        }
    }

    /**
     * Returns an effect for the given input, dither flag and progress. It rebuilds only when one
     * of them differs from the cached call. The uniforms that depend on these values are written
     * to the shared shader first, and only then is a new RenderEffect wrapped around it.
     */
    public final RenderEffect createRenderEffect(long input, boolean flag, float progress) {
        // Any single difference triggers a rebuild. Example: calling twice with the same input and
        // flag but progress 0.5 then 0.6 rebuilds on the second call. Repeating 0.6 afterwards
        // returns the cached effect untouched.
        if (cachedEffect == null ||
            !ColorCompare.equal(input, cachedInput) ||
            progress != cachedProgress ||
            flag != cachedFlag
        ) {
            // Turns on a noise offset of up to ±0.005 per channel in the shader, scaled by the
            // pixel's alpha so fully transparent pixels stay unchanged.
            shader.setFloatUniform("uSlightDither", flag ? 1.0f : 0.0f);
            // This class never sets u_commonArray, u_shadowArray, u_edgeArray or uNativeWhiteEdge
            // itself. This call passes the shader together with the input, progress and the
            // validated shape values, and it runs before the effect is created from the shader.
            ItemRenderer.setShapeUniforms(
                shader,
                input,
                progress,
                cornerRadius,
                cornerWeight,
                innerAlpha,
                edgeAlpha
            );
            // The name must match the shader's uniform shader content, which main samples at each
            // fragment; the effect feeds the rendered content it is applied to into that slot.
            cachedEffect = RenderEffect.createRuntimeShaderEffect(shader, "content");
            // Recording all three keys only after a successful rebuild keeps the cache comparison
            // in step with the uniforms last written to the shader.
            cachedInput = input;
            cachedProgress = progress;
            cachedFlag = flag;
        }
        // The same instance is returned until a key changes, so callers can compare references to
        // detect whether the effect was rebuilt.
        return cachedEffect;
    }
}
