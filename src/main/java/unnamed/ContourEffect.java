/*
 * Builds and keeps up to date one AGSL RuntimeShader that paints a rounded or capsule-shaped
 * surface with an inner glow and an edge line whose strength changes along the perimeter. The
 * constructor compiles the shader once. buildContourShader checks the caller's geometry and alpha
 * values and writes the per-call uniforms. Menus are then handed to TextStyles.applyMenuContour,
 * while every other surface type has its u_commonArray, u_edgeArray and u_shadowArray values
 * derived here. The surfaceColor, effectAlpha and cachedParams fields remember what was last
 * written, so repeated calls with identical inputs skip redundant uniform writes on this
 * instance's shader.
 */
package unnamed;

import android.graphics.RuntimeShader;

import java.lang.invoke.VarHandle;

/**
 * 轮廓效果生成器: 持有轮廓 RuntimeShader, 按参数写入 uniform 并缓存上一次的参数。
 */
public final class ContourEffect {
    /**
     * Inputs of the last non-menu call that wrote the three array uniforms. It is null until that
     * first write and is never set on the menu path, so menus rerun applyMenuContour on every
     * call.
     */
    public ShaderParams cachedParams;
    /**
     * Chooses between the menu and native branches (uNativeWhiteEdge and uNativeShadowEdge), sets
     * the lowest allowed corner weight, and selects the per-type constants in buildContourShader.
     */
    public final SurfaceType surfaceType;
    public final RuntimeShader shader;
    /**
     * Last value written to uSurfaceColor. buildContourShader compares against it with
     * ColorValue.areEqual so an unchanged colour is not written again.
     */
    public long surfaceColor;
    /**
     * Last value written to uEffectAlpha. It starts as NaN so the first inequality test is true
     * and the uniform is written once.
     */
    public float effectAlpha;

    public ContourEffect(SurfaceType surfaceType) {
        this.surfaceType = surfaceType;
        // main flips y around twice the half height, moves coordinates to the canvas centre and
        // computes a signed distance d that is negative inside. A weight of at least 2 gives a
        // rect whose corners follow an Lp curve of that exponent. A weight at or below 1.005 gives
        // a smoothed capsule, and weights between blend the exponent-2 rect with the capsule. The
        // native branch multiplies by an antialiased coverage. The menu branch turns any
        // brightening over the surface into a white SrcOver amount.
        shader = new RuntimeShader("""

    float lum(float3 color) {
        return dot(color, float3(0.3, 0.59, 0.11));
    }

    float3 luminosity(float3 source, float3 destination) {
        float destinationLum = lum(destination);
        float sourceLum = lum(source);
        float3 color = destination + (sourceLum - destinationLum);
        float minColor = min(min(color.x, color.y), color.z);
        float maxColor = max(max(color.x, color.y), color.z);
        if (minColor < 0.0) {
            return sourceLum + ((color - sourceLum) * sourceLum) / (sourceLum - minColor);
        } else if (maxColor > 1.0) {
            return sourceLum + ((color - sourceLum) * (1.0 - sourceLum)) / (maxColor - sourceLum);
        }
        return color;
    }

    half3 applyCouiThemeTint(half3 rgb, half4 tint) {
        float3 clamped = clamp(float3(rgb), 0.0, 1.0);
        return half3(mix(clamped, luminosity(clamped, float3(tint.rgb)), float(tint.a)));
    }

    float overlay(float source, float destination) {
        return destination < 0.5
            ? 2.0 * source * destination
            : 1.0 - 2.0 * (1.0 - source) * (1.0 - destination);
    }

    float3 overlay(float3 source, float3 destination) {
        return float3(
            overlay(source.x, destination.x),
            overlay(source.y, destination.y),
            overlay(source.z, destination.z)
        );
    }

    half materialOverlay(half source, half destination) {
        return destination < 0.5
            ? 2.0 * source * destination
            : 1.0 - 2.0 * (1.0 - source) * (1.0 - destination);
    }

    half3 materialOverlay(half3 source, half3 destination) {
        return half3(
            materialOverlay(source.r, destination.r),
            materialOverlay(source.g, destination.g),
            materialOverlay(source.b, destination.b)
        );
    }

    half4 couiMaterial(half4 inColor, float4 mixColor, float4 blendColor) {
        half4 tint = half4(mixColor);
        half4 blend = half4(blendColor);
        half3 luminosityColor = luminosity(tint.rgb, inColor.rgb);
        inColor.rgb = mix(inColor.rgb, luminosityColor, tint.a);
        inColor.rgb = mix(inColor.rgb, materialOverlay(blend.rgb, inColor.rgb), blend.a);
        return inColor;
    }

        float colorDodge(float s, float d) {
            return d / (1.0 - s + 0.00000001);
        }

        float3 colorDodge(float3 s, float3 d) {
            return float3(colorDodge(s.x, d.x), colorDodge(s.y, d.y), colorDodge(s.z, d.z));
        }

        // Shade Light 的面板混色在前, 普通有描边卡片混色在后; 参数来自 PJZ110 SystemUI。
        half4 lightEdgeReferenceColor(half4 color) {
            color = couiMaterial(color,
                float4(0.0, 0.0, 0.0, 146.0 / 255.0),
                float4(float3(153.0 / 255.0), 102.0 / 255.0));
            color.rgb = mix(color.rgb, luminosity(float3(64.0 / 255.0), color.rgb), 25.0 / 255.0);
            color.rgb = mix(color.rgb, colorDodge(float3(115.0 / 255.0), color.rgb), 77.0 / 255.0);
            return color;
        }

        half4 couiEdgeColor(half4 rawColor, float3 lineColor, bool limitHighlights) {
            float gray = clamp(dot(float3(0.2126, 0.7152, 0.0722), rawColor.rgb)*1.2,0.0,1.0);
            float edgeImprove = (1.0 - gray);
            edgeImprove *= edgeImprove;
            edgeImprove *= edgeImprove;
            edgeImprove *= 0.1;
            half4 color = clamp(rawColor + half4(float3(edgeImprove), 0.0), 0.0, 1.0);
            color.rgb = mix(2.0 * color.rgb * lineColor, 1.0 - 2.0 * (1.0 - color.rgb) * (1.0 - lineColor), step(lineColor, float3(0.5)));
            // 等比例收回过亮描边，避免逐通道截断后变成白边。
            if (limitHighlights) {
                float peak = max(max(color.r, color.g), color.b);
                color.rgb /= max(1.0, peak);
            }
            return color;
        }

        uniform float uUseLightEdgeColor;
        uniform float uNativeWhiteEdge;
        uniform float uContourGlowEnabled;
        uniform float u_commonArray[8];
        uniform float u_shadowArray[16];
        uniform float u_edgeArray[16];

       const float EPS = 1e-6;
       const float EFFECT_PARAM_THRESHOLD = 0.001;

       struct CommonDataRect{
            vec2 halfResolution;
            vec2 pos;
            vec2 halfSize;
            float coner;
            float weight;
        };

        float random(vec2 p){
            return fract(sin(dot(p.yx,vec2(79.1214,78.233)))*43760.5453);
        }

        float softLight(float A,float B){
            float l=B-(1.-2.*A)*B*(1.-B);
            float h=B+(2.*A-1.)*(sqrt(B)-B);
            return mix(l,h,step(.5,A));
        }

        const float kAbs = 1.0;
        const float kMax = 26.6;
        const float junctionXBand = 70.0;
        const float junctionYBand = 60.0;

        float smoothAbs(float x, float k) {
            return sqrt(x * x + k * k);
        }

        float smoothMaxSqrt(float a, float b, float k) {
            float d = a - b;
            return 0.5 * (a + b + sqrt(d * d + k * k));
        }

        float sdCapsule(vec2 pLocal, vec2 halfSize) {
            bool isVertical = halfSize.x < halfSize.y;
            vec2 hs = isVertical ? halfSize.yx : halfSize;
            vec2 pl = isVertical ? pLocal.yx : pLocal;

            vec2 q = vec2(smoothAbs(pl.x, kAbs), smoothAbs(pl.y, kAbs));
            float r = hs.y;
            float a = max(hs.x - r, 0.0);

            float scale = r * 0.0125;
            float kMaxEff = kMax * scale;
            float xBandEff = junctionXBand * scale;
            float yBandEff = junctionYBand * scale;

            float s = q.x - a;
            float xHard = max(s, 0.0);
            float xSoft = (kMaxEff > 0.0) ? smoothMaxSqrt(s, 0.0, kMaxEff) : xHard;
            float wx = 1.0 - smoothstep(0.0, max(xBandEff, 1e-3), abs(s));
            float wy = smoothstep(r - max(yBandEff, 1e-3), r, q.y);
            float w = clamp(wx * wy, 0.0, 1.0);
            float x = mix(xHard, xSoft, w);
            return length(vec2(x, q.y)) - r;
        }

        float powFast(float x, float n) {
            // 保护极小值，防止 log2(0)
            x = max(x, 1e-8);
            return exp2(log2(x) * n);
        }

        float lpNorm(vec2 v, float n) {
            v = abs(v);
            float m = max(v.x, v.y);
            if (m < 1e-8) return 0.0;
            vec2 u = v / m;
            float s = powFast(u.x, n) + powFast(u.y, n);
            return m * exp2(log2(max(s, EPS)) / n);
        }

        float lpNorm4(vec2 v) {
            v = abs(v);
            vec2 v2 = v * v;
            vec2 v4 = v2 * v2;
            return sqrt(sqrt(max(v4.x + v4.y, 0.0)));
        }

        float sdRoundRect(vec2 p, vec2 halfSize, float r, float n) {
            vec2 q = abs(p) - halfSize + vec2(r);
            float nClamped = max(n, 2.0);
            float dCorner = (abs(nClamped - 4.0) < 1e-3) ? lpNorm4(max(q, 0.0)) : lpNorm(max(q, 0.0), nClamped);
            if (q.x > 0.0 && q.y > 0.0) return dCorner - r;
            else return max(q.x, q.y) - r;
        }


        float smoothSDF_D(vec2 p, vec2 b, float corner, float weight){
            float rectSdf = 0.0;

            if (weight  < 2.0) {
                if(weight  > 1.005){
                    float t = smoothstep(2.0, 1.0, weight);
                    float d_G2 = sdRoundRect( p, b, corner, 2.0);

                    float d_Capsule = sdCapsule( p, b);
                    rectSdf = mix(d_G2, d_Capsule, t);
                }
                else
                {
                    rectSdf = sdCapsule( p, b);
                }
            } else {
                rectSdf = sdRoundRect( p, b, corner, weight);
            }
            return rectSdf;
        }

        // ShadowEdge NEW_G2：直边到圆角区的 AA 宽度，不改既有菜单/FAB 的裁剪契约。
        float shadowEdgeCoverage(CommonDataRect rectData, float d) {
            vec2 q = abs(rectData.pos) - rectData.halfSize + vec2(rectData.coner);
            float zone = min(q.x, q.y);
            float transitionPixels = 4.0;
            if (rectData.weight < 2.0) {
                bool vertical = rectData.halfSize.x < rectData.halfSize.y;
                vec2 hs = vertical ? rectData.halfSize.yx : rectData.halfSize;
                vec2 p = vertical ? rectData.pos.yx : rectData.pos;
                float zoneCap = abs(p.x) - max(hs.x - hs.y, 0.0);
                transitionPixels = max(4.0, hs.y * 0.0125 * 70.0);
                zone = rectData.weight > 1.005
                    ? mix(zone, zoneCap, smoothstep(2.0, 1.0, rectData.weight)) : zoneCap;
            }
            float factor = smoothstep(-transitionPixels - 2.0, -transitionPixels * 0.2, zone);
            float aa = mix(EPS, 1.0, factor);
            return 1.0 - smoothstep(-aa, aa, d);
        }

        float4 blendMenuInnerGlow(CommonDataRect rectData, float4 color, float d, float2 fragCoord, float innerCorner) {
            float3 uFadeColor = float3(u_shadowArray[0], u_shadowArray[1], u_shadowArray[2]);
            float3 uFadeAlpha = float3(u_shadowArray[3], u_shadowArray[4], u_shadowArray[5]);
            float uFadeIn = u_shadowArray[6];
            float2 uFadeOffset = float2(u_shadowArray[7], u_shadowArray[8]);
            float2 uFadeScale = float2(u_shadowArray[9], u_shadowArray[10]);
            float uFadeInPara1 =  u_shadowArray[11];
            float uFadeInPara2 =  u_shadowArray[12];
            float uFadeOut = u_shadowArray[13];
            float uFadeOutPara1 =  u_shadowArray[14];
            float uFadeOutPara2 = u_shadowArray[15];
            float preCalcMinC = min(rectData.halfSize.x,rectData.halfSize.y);
            float2 fadeConer;
            fadeConer.y = min(preCalcMinC, max(uFadeOut*1.2, rectData.coner));

            float fadeAlpha = 0.0;
            if(any(greaterThan(uFadeAlpha.xy, float2(EFFECT_PARAM_THRESHOLD)))) {
                float2 pos_new = (rectData.pos-uFadeOffset);
                float fadeLine = uFadeIn*-1.0;
                float fadeSdf = fadeLine;
                float2 halfSizeFade = rectData.halfSize*uFadeScale;
                fadeConer.x = min(min(halfSizeFade.x, halfSizeFade.y),max(uFadeIn*1.2,innerCorner));
                if(rectData.weight<2.0 || any(greaterThan(abs(pos_new), halfSizeFade - float2(fadeConer.x)))) {
                    fadeSdf = smoothSDF_D(pos_new, halfSizeFade, fadeConer.x, rectData.weight);
                    float alpha = smoothstep(fadeLine,0.0,fadeSdf);
                    if(uFadeInPara2>EFFECT_PARAM_THRESHOLD) {
                        alpha = pow(alpha, uFadeInPara1)*uFadeInPara2+(1.0-uFadeInPara2)*alpha;
                    }
                    alpha = alpha*(uFadeAlpha.x-uFadeAlpha.y) + uFadeAlpha.y;
                    fadeAlpha = alpha;
                } else {
                    fadeAlpha = uFadeAlpha.y;
                }
            }

            if(uFadeAlpha.z>EFFECT_PARAM_THRESHOLD) {
                float fadeLine =  uFadeOut *-1.0;
                float fadeSdf = fadeLine;
                if(rectData.weight<2.0 || any(greaterThan(abs(rectData.pos), rectData.halfSize - float2(fadeConer.y)))) {
                    if(abs(fadeConer.y - rectData.coner) < EFFECT_PARAM_THRESHOLD) {
                        fadeSdf = d;
                    } else {
                        fadeSdf = smoothSDF_D(rectData.pos, rectData.halfSize, fadeConer.y, rectData.weight);
                    }
                    float alpha = smoothstep(fadeLine,0.0,fadeSdf);
                    if(uFadeOutPara2>EFFECT_PARAM_THRESHOLD) {
                        alpha = pow(alpha, uFadeOutPara1)*uFadeOutPara2+(1.0-uFadeOutPara2)*alpha;
                    }
                    alpha *= uFadeAlpha.z;
                    fadeAlpha = mix(fadeAlpha, 1.0,alpha);
                }
            }

            float2 uv_pos=fragCoord.xy*0.013;
            float n=clamp((random(uv_pos)-.5)*0.01+.5,0.,1.);
            fadeAlpha=clamp(softLight(n,fadeAlpha),0.0,1.0);
            float4 fadeColor = float4(uFadeColor, fadeAlpha);
            fadeColor.rgb *= fadeColor.a;
            float4 reColor = float4(0.0);
            reColor.rgb = color.rgb*(1.0-fadeColor.a)+fadeColor.rgb;
            reColor.a = color.a*(1.0-fadeColor.a)+fadeColor.a;
            return reColor;
        }

        float4 blendMenuInnerGlow(CommonDataRect rectData, float4 color, float d, float2 fragCoord) {
            return blendMenuInnerGlow(rectData, color, d, fragCoord, rectData.coner);
        }

        float getDis(float2 pos,float2 halfsize) {
            float2 rect=abs(pos-halfsize);
            return rect.x+rect.y;
        }

        half4 blendEdge(CommonDataRect rectData, half4 color, half4 rawColor, float d, float mix_c) {
            float3 uRectLineColor = float3(u_edgeArray[0], u_edgeArray[1], u_edgeArray[2]);
            float2 uRectLineNear = float2(u_edgeArray[3], u_edgeArray[4]);
            float2 uRectLineFar = float2(u_edgeArray[5], u_edgeArray[6]);
            float2 uRectLineAlpha = float2(u_edgeArray[7], u_edgeArray[8]);
            half4 uRectLineFade = half4(u_edgeArray[9], u_edgeArray[10], u_edgeArray[11], u_edgeArray[12]);
            float uAngle = u_edgeArray[13];
            float uRectLinePara1 = u_edgeArray[14];
            float uRectLinePara2 = u_edgeArray[15];
            float2 rectLineNear=uRectLineNear;
            float2 rectLineFar=uRectLineFar;
            half4 rectLineFade=uRectLineFade;
            if(d<-max(rectLineNear.y,rectLineFar.y)) {
                return color;
            }
            float distanceAll = (rectData.halfSize.x+rectData.halfSize.y)*2.0;
            float2 halfSize = rectData.halfSize;
            float ratio = mod(uAngle+rectData.halfSize.x/distanceAll*0.5+0.5,1.0);
            float2 dir_pos= normalize(rectData.pos);
            float2 dirAbs_pos = abs(dir_pos);
            float2 pos_n = min(float2(dirAbs_pos.xy*halfSize.yx/max(float2(.001),dirAbs_pos.yx)),halfSize)*sign(dir_pos);
            float2 halfSize_symobol = float2(-halfSize.y,halfSize.x);
            float flag = mix(-1.0,1.0, step(ratio,0.5))*dot(halfSize_symobol,pos_n);
            float dis_point = distanceAll*min(ratio,1.0-ratio)*2.0;
            float dis_pos = getDis(pos_n,halfSize);
            float distance_near = mix(dis_point+dis_pos,abs(dis_point-dis_pos),step(0.,flag));
            distance_near=min(2.*distanceAll-distance_near,distance_near);
            float lineNearAlpha = uRectLineAlpha.x*smoothstep(rectLineFade.y*distanceAll, rectLineFade.x*distanceAll, distance_near);
            float lineFarAlpha = uRectLineAlpha.y*smoothstep(rectLineFade.w*distanceAll, rectLineFade.z*distanceAll, distanceAll-distance_near);

            float lineNearSdf=smoothstep(-rectLineNear.y,-rectLineNear.x,d);
            float lineFarSdf=smoothstep(-rectLineFar.y,-rectLineFar.x,d);

            if(uRectLinePara2 > EPS) {
                lineNearSdf = pow(lineNearSdf, uRectLinePara1)*uRectLinePara2+(1.0-uRectLinePara2)*lineNearSdf;
                lineFarSdf = pow(lineFarSdf, uRectLinePara1)*uRectLinePara2+(1.0-uRectLinePara2)*lineFarSdf;
            }

            lineNearAlpha*=lineNearSdf;
            lineFarAlpha*=lineFarSdf;

            float lineAlpha = clamp(lineNearAlpha+lineFarAlpha,0.,1.);

            if (uNativeWhiteEdge > 0.5) {
                // ShadowEdge Drawable 输出预乘白光；这里没有后景感知提亮。
                half4 edge = half4(uRectLineColor * lineAlpha, lineAlpha);
                return color * (1.0 - lineAlpha) + edge;
            }

            return mix(color, couiEdgeColor(rawColor, uRectLineColor, uUseLightEdgeColor > 0.5), lineAlpha*mix_c);
        }


    uniform float4 uSurfaceColor;
    uniform float uEffectAlpha;
    uniform float uNativeShadowEdge;
    uniform float uBottomRadius;

    half4 main(float2 fragCoord) {
        float2 coords = float2(fragCoord.x, u_commonArray[1]*2.0-fragCoord.y);
        CommonDataRect rectData;
        rectData.halfResolution = float2(u_commonArray[0], u_commonArray[1]);
        rectData.pos = coords - float2(u_commonArray[2], u_commonArray[3]) - rectData.halfResolution;
        rectData.halfSize = float2(u_commonArray[4], u_commonArray[5]);
        rectData.coner = uNativeShadowEdge > 0.5 && rectData.pos.y < 0.0 ? uBottomRadius : u_commonArray[6];
        rectData.weight = u_commonArray[7];
        float d = smoothSDF_D(rectData.pos, rectData.halfSize, rectData.coner, rectData.weight);
        half4 surface = half4(uSurfaceColor.rgb * uSurfaceColor.a, uSurfaceColor.a);
        if (uNativeShadowEdge > 0.5) {
            float coverage = shadowEdgeCoverage(rectData, d);
            if (coverage < EFFECT_PARAM_THRESHOLD) return half4(0.0);
            float innerCorner = rectData.pos.y - u_shadowArray[8] < 0.0 ? uBottomRadius : u_commonArray[6];
            half4 color = half4(blendMenuInnerGlow(rectData, surface, d, fragCoord, innerCorner));
            if (dot(rectData.pos, rectData.pos) >= EPS) {
                color = blendEdge(rectData, color, half4(1.0), d, 1.0);
            }
            return mix(surface, color, uEffectAlpha) * coverage;
        }
        half4 color = half4(blendMenuInnerGlow(rectData, surface, d, fragCoord));
        // 小尺寸窗口中心可能进入描边带, 此处没有周长方向, 避免原公式 normalize(0)。
        if (dot(rectData.pos, rectData.pos) >= EPS) {
            // 直边保留菜单原有描边分布, 仅在最外侧圆角段淡出, 不从中心重复衰减。
            // 零圆角也保留一个像素的淡出带, 避免 smoothstep 的两端重合。
            float fadeStart = max(rectData.halfSize.x - max(rectData.coner, 1.0), rectData.halfSize.x * 0.5);
            float lineFade = smoothstep(rectData.halfSize.x, fadeStart, abs(rectData.pos.x));
            color = blendEdge(rectData, color, surface, d, lineFade);
        }
        // 将提亮量装入白光 SrcOver 覆盖率, 避免亮后景暗边或白色半透明表面的描边被限幅吃掉。
        float3 light = max(color.rgb - surface.rgb, float3(0.0)) / max(float3(1.0) - surface.rgb, float3(EPS));
        float coverage = clamp(max(max(light.r, light.g), light.b), 0.0, 1.0) * uEffectAlpha;
        // shortcut: 独立白光不保留背景感知色彩, 有真实后景输入时应使用 CouiEdge。
        return surface * (1.0 - coverage) + half4(coverage);
    }
""");
        // Cached colour before any write. The first comparison in buildContourShader is made
        // against this value.
        surfaceColor = ColorUtils.color(0.0f, 0.0f, 0.0f, 0.0f, ColorSpaceRegistry.unspecified);
        // NaN never equals a float, so the check in buildContourShader always writes uEffectAlpha
        // on the first call.
        effectAlpha = Float.NaN;
    }

    /**
     * Returns self.shader after updating its uniforms, or null once a requirement fails.
     * canvasSize carries the width's float bits in its high 32 bits and the height's in its low 32
     * bits.
     */
    public static RuntimeShader buildContourShader(ContourEffect self, long canvasSize, float contourSize, float cornerRadius, float cornerWeight, float backgroundAlpha, float contourAlpha, float contourSpread, float contourScale, int callerFlags) {
        // The surface colour and effect alpha are fixed here rather than taken from parameters.
        // They are written only when they differ from the cached fields.
        long surfaceColor = 0;
        float effectAlpha = 1.0f;
        int drawFlags = callerFlags;
        // Flag bit 0x400 forces the scale to 1 before validation, so the value passes both the
        // positive-scale check and the fixed-scale menu check.
        if ((drawFlags & 0x400) != 0) {
            contourScale = 1.0f;
        }
        ContourEffect self2 = self;
        SurfaceType debugSurfaceType = self.surfaceType;
        RuntimeShader debugShader = self.shader;
        // Math.abs(x) <= Float.MAX_VALUE is false for NaN and for both infinities, so this rejects
        // those as well as negative values. Each failed check calls Errors.fail and returns null
        // before any uniform is touched.
        if (!(Math.abs(cornerRadius) <= Float.MAX_VALUE && cornerRadius >= 0.0f)) {
            Errors.fail("圆角半径必须为有限非负值");
            return null;
        }
        if (!(Math.abs(cornerRadius) <= Float.MAX_VALUE && cornerRadius >= 0.0f)) {
            Errors.fail("底部圆角半径必须为有限非负值");
            return null;
        }
        if (!(Math.abs(contourScale) <= Float.MAX_VALUE && contourScale > 0.0f)) {
            Errors.fail("内晕距离缩放必须为有限正值");
            return null;
        }
        if (debugSurfaceType == SurfaceType.Menu && cornerRadius != cornerRadius) {
            Errors.fail("菜单与浮动轮廓必须使用等角半径");
            return null;
        }
        if (!(cornerWeight >= 2.0f) && cornerRadius != cornerRadius) {
            Errors.fail("胶囊轮廓必须使用等角半径");
            return null;
        }
        // A menu rejects any contourScale other than 1 unless flag 0x400 reset it above.
        if (debugSurfaceType == SurfaceType.Menu && contourScale != 1.0f) {
            Errors.fail("菜单组合轮廓使用固定内晕距离");
            return null;
        }
        // A menu needs a weight of at least 2, which always selects sdRoundRect in the shader.
        // Other types accept weights from 1 upward. For example, 1.5 gives t = smoothstep(2, 1,
        // 1.5) = 0.5, a half blend of the rect and the capsule.
        if (!(Math.abs(cornerWeight) <= Float.MAX_VALUE && cornerWeight >= (debugSurfaceType == SurfaceType.Menu ? 2.0f : 1.0f))) {
            Errors.fail("圆角权重不符合所选轮廓预设");
            return null;
        }
        // The range 0..1 is inclusive at both ends, and NaN fails the comparisons.
        if (!(Math.abs(backgroundAlpha) <= Float.MAX_VALUE && 0.0f <= backgroundAlpha && backgroundAlpha <= 1.0f)) {
            Errors.fail("内晕透明度必须为 0 到 1 的有限值");
            return null;
        }
        if (!(Math.abs(contourAlpha) <= Float.MAX_VALUE && 0.0f <= contourAlpha && contourAlpha <= 1.0f)) {
            Errors.fail("描边透明度必须为 0 到 1 的有限值");
            return null;
        }
        if (!(Math.abs(effectAlpha) <= Float.MAX_VALUE)) {
            Errors.fail("光效透明度必须为 0 到 1 的有限值");
            return null;
        }
        // These two uniforms are written before the contourSize and contourSpread checks below. A
        // later failure therefore still leaves them written, with their cached fields updated to
        // match.
        if (!ColorValue.areEqual(self2.surfaceColor, surfaceColor)) {
            debugShader.setFloatUniform("uSurfaceColor", ColorValue.red(surfaceColor), ColorValue.green(surfaceColor), ColorValue.blue(surfaceColor), ColorValue.alpha(surfaceColor));
            self2.surfaceColor = surfaceColor;
        }
        if (self2.effectAlpha != effectAlpha) {
            debugShader.setFloatUniform("uEffectAlpha", effectAlpha);
            self2.effectAlpha = effectAlpha;
        }
        // contourSize and contourSpread must be finite and positive. Both feed the scale factors
        // and band widths computed further down.
        if (!(Math.abs(contourSize) <= Float.MAX_VALUE && contourSize > 0.0f)) {
            Errors.fail("Failed requirement.");
            return null;
        }
        if (!(Math.abs(contourSpread) <= Float.MAX_VALUE && contourSpread > 0.0f)) {
            Errors.fail("Failed requirement.");
            return null;
        }
        // All three flags are rewritten on every valid call, cache hit or not, because they come
        // before the cache check. With uUseLightEdgeColor at 0, couiEdgeColor skips its
        // proportional highlight limiting.
        debugShader.setFloatUniform("uUseLightEdgeColor", 0.0f);
        SurfaceType edgeCaseSurfaceType = SurfaceType.Menu;
        // Menus get 0 for both flags, so the shader takes its menu branch. Every other type takes
        // the native shadow-edge branch with premultiplied white edges.
        debugShader.setFloatUniform("uNativeWhiteEdge", debugSurfaceType == edgeCaseSurfaceType ? 0.0f : 1.0f);
        debugShader.setFloatUniform("uNativeShadowEdge", debugSurfaceType == edgeCaseSurfaceType ? 0.0f : 1.0f);
        // The menu path returns here, skipping the cache and all array uniforms below.
        if (debugSurfaceType == edgeCaseSurfaceType) {
            TextStyles.applyMenuContour(debugShader, canvasSize, contourSize, cornerRadius, cornerWeight, backgroundAlpha, contourAlpha);
            return debugShader;
        }
        // Width is clamped to at least 1 so the halves and divisions below stay positive. A zero
        // width becomes 1, giving halfWidth 0.5.
        float width = Float.intBitsToFloat((int) (canvasSize >> 32));
        if (width < 1.0f) {
            width = 1.0f;
        }
        // Height is read from the low 32 bits and clamped in the same way.
        float canvasHeightFloat = Float.intBitsToFloat((int) (canvasSize & 0xffffffffL));
        float height = canvasHeightFloat < 1.0f ? 1.0f : canvasHeightFloat;
        ShaderParams cached = self2.cachedParams;
        // All nine stored inputs must match exactly under float ==. On a hit the array uniforms
        // already on the shader are still current. bottomRadius is always stored equal to
        // cornerRadius.
        if (cached != null && ColorCompare.isEqual(cached.canvasSize, canvasSize) && cached.contourSize == contourSize && cached.cornerRadius == cornerRadius && cached.bottomRadius == cornerRadius && cached.cornerWeight == cornerWeight && cached.backgroundAlpha == backgroundAlpha && cached.contourAlpha == contourAlpha && cached.contourSpread == contourSpread && cached.contourScale == contourScale) {
            return debugShader;
        }
        // A new object is built instead of mutating the cached one, so a reader of cachedParams
        // never sees a mix of old and new fields.
        ShaderParams params = new ShaderParams();
        params.canvasSize = canvasSize;
        params.contourSize = contourSize;
        params.cornerRadius = cornerRadius;
        params.bottomRadius = cornerRadius;
        params.cornerWeight = cornerWeight;
        params.backgroundAlpha = backgroundAlpha;
        params.contourAlpha = contourAlpha;
        params.contourSpread = contourSpread;
        params.contourScale = contourScale;
        // The fence orders the field stores above before the reference is published on the next
        // line.
        VarHandle.storeStoreFence();
        // The cache is updated before the array uniforms below are written.
        self2.cachedParams = params;
        float halfHeight = height / 2.0f;
        // The corner clamp uses ColorCompare.minDimension on the raw canvasSize, not on the
        // clamped width and height.
        float minSide = ColorCompare.minDimension(canvasSize);
        float halfWidth = width / 2.0f;
        // Layout is half resolution, centre offset (0, 0), half size and then corner and weight.
        // The half size equals the half canvas, so the shape fills the canvas. The corner is
        // capped at half of minSide; if minSide is 80, a radius of 100 becomes 40.
        debugShader.setFloatUniform("u_commonArray", new float[]{halfWidth, halfHeight, 0.0f, 0.0f, halfWidth, halfHeight, !(cornerRadius > minSide / 2.0f) ? cornerRadius : minSide / 2.0f, cornerWeight});
        // Same clamp as slot 6. The native shader branch uses this radius where pos.y < 0, and for
        // the glow where pos.y is below the glow's vertical offset.
        debugShader.setFloatUniform("uBottomRadius", cornerRadius > ColorCompare.minDimension(canvasSize) / 2.0f ? ColorCompare.minDimension(canvasSize) / 2.0f : cornerRadius);
        int isCircleButton = debugSurfaceType == SurfaceType.CircleButton ? 1 : 0;
        // A CircleButton also counts as a button for the shared button constants.
        int isCircleOrButton = (isCircleButton != 0 || debugSurfaceType == SurfaceType.Button) ? 1 : 0;
        // The factor is 0.34 times max(1, contourSize). For contourSize 10 and width 340,
        // spreadWidth = 340 / 3.4 = 100.
        float spread = Math.max(1.0f, contourSize);
        float spreadWidth = Math.max(1.0f, width) / (spread * 0.34f);
        float spreadHeight = Math.max(1.0f, height) / (spread * 0.34f);
        // Each pair is the inner offset and band width in pixels before scaling. Buttons use a
        // narrower near band, 6 instead of 8.
        float[] nearParams = {2.0f, isCircleOrButton != 0 ? 6.0f : 8.0f};
        float[] farParams = {2.0f, isCircleOrButton != 0 ? 3.0f : 2.0f};
        // Non-buttons get max(2+8, 2+2) = 10, buttons max(2+6, 2+3) = 8. The floor keeps the
        // division below away from zero.
        float maxAxisSum = Math.max(nearParams[0] + nearParams[1], farParams[0] + farParams[1]);
        if (maxAxisSum < 0.0001f) {
            maxAxisSum = 0.0001f;
        }
        float length = (!(Math.abs(contourSpread) <= Float.MAX_VALUE) || !(contourSpread > 0.0f)) ? maxAxisSum : contourSpread;
        // The bands are rescaled so their larger total equals contourSpread. A non-button with
        // contourSpread 5 gets sdfScale 0.5.
        float sdfScale = length / maxAxisSum;
        float[] edgeArray = new float[16];
        // uRectLineColor is white for all non-menu types.
        edgeArray[0] = 1.0f;
        edgeArray[1] = 1.0f;
        edgeArray[2] = 1.0f;
        // Each band offset and width is floored at 2 pixels. With sdfScale 0.5 the near pair
        // becomes max(1, 2) = 2 and max(4, 2) = 4.
        edgeArray[3] = Math.max(nearParams[0] * sdfScale, 2.0f);
        edgeArray[4] = Math.max(nearParams[1] * sdfScale, 2.0f);
        edgeArray[5] = Math.max(farParams[0] * sdfScale, 2.0f);
        edgeArray[6] = Math.max(farParams[1] * sdfScale, 2.0f);
        // Peak alphas of the near and far lines. Non-buttons take 0.6 of contourAlpha for the far
        // line, buttons the full value.
        edgeArray[7] = 0.7f * contourAlpha;
        edgeArray[8] = contourAlpha * (isCircleOrButton != 0 ? 1.0f : 0.6f);
        // These per-type constants go to TextStyles.fadeRange together with spreadWidth and
        // spreadHeight. The returned pair is read as a fade start and a fade length.
        float fadeLimit = isCircleButton != 0 ? 160.0f : isCircleOrButton != 0 ? 400.0f : 600.0f;
        float highMinMax = isCircleButton != 0 ? 160.0f : isCircleOrButton != 0 ? 100.0f : 200.0f;
        float nearRimAlpha = isCircleButton != 0 ? 0.06f : isCircleOrButton != 0 ? 0.2f : 0.18f;
        float nearOuterAlpha = isCircleOrButton != 0 ? 0.4f : 0.35f;
        ColorLut nearLut = TextStyles.fadeRange(nearRimAlpha, nearOuterAlpha, fadeLimit, highMinMax, spreadWidth, spreadHeight);
        float nearFadeStart = ((Number) nearLut.first).floatValue();
        float nearFadeEnd = ((Number) nearLut.second).floatValue();
        float farRimAlpha = isCircleButton != 0 ? 0.01f : isCircleOrButton != 0 ? 0.15f : 0.25f;
        float farOuterAlpha = isCircleButton != 0 ? 0.28f : isCircleOrButton != 0 ? 0.35f : 0.25f;
        ColorLut farLut = TextStyles.fadeRange(farRimAlpha, farOuterAlpha, fadeLimit, highMinMax, spreadWidth, spreadHeight);
        float farFadeStart = ((Number) farLut.first).floatValue();
        float farFadeEnd = ((Number) farLut.second).floatValue();
        // In blendEdge these are fractions of the perimeter 2*(halfWidth+halfHeight). The near
        // line is full up to start*perimeter along the edge and gone past end*perimeter. The far
        // line uses the same rule measured from the opposite side.
        edgeArray[9] = nearFadeStart;
        edgeArray[10] = nearFadeEnd;
        edgeArray[11] = farFadeStart;
        edgeArray[12] = farFadeEnd;
        // Widths become end positions because the shader's smoothstep needs both edges. The near
        // pair 2, 4 becomes 2, 6, so the line ramps from 0 at 6 px inside to full at 2 px inside,
        // and blendEdge returns early deeper than the larger end. This must run after the floors
        // and the fadeRange values are stored.
        edgeArray[4] = edgeArray[4] + edgeArray[3];
        edgeArray[6] = edgeArray[6] + edgeArray[5];
        edgeArray[10] = edgeArray[10] + edgeArray[9];
        edgeArray[12] = edgeArray[12] + edgeArray[11];
        // uAngle 0 fixes where perimeter distance is measured from. Parameters 4 and 0.8 reshape
        // each band as 0.8*s^4 + 0.2*s; for example s = 0.5 gives 0.05 + 0.1 = 0.15, which keeps
        // the line thin near its inner end.
        edgeArray[13] = 0.0f;
        edgeArray[14] = 4.0f;
        edgeArray[15] = 0.8f;
        debugShader.setFloatUniform("u_edgeArray", edgeArray);
        // Panel, CircleButton and all other non-menu types take different glow constants below.
        int isPanel = debugSurfaceType == SurfaceType.Panel ? 1 : 0;
        int isCircle = debugSurfaceType == SurfaceType.CircleButton ? 1 : 0;
        // Same factor as spreadWidth above. contourSize 10 gives 3.4, so a 340 px wide canvas
        // gives contentWidth 100.
        float fontScale = Math.max(1.0f, contourSize) * 0.34f;
        float contentWidth = Math.max(1.0f, width) / fontScale;
        float contentHeight = Math.max(1.0f, height) / fontScale;
        // The glow alpha is backgroundAlpha times 0.6 for panels, 0.4 for circle buttons and 1
        // otherwise.
        float shadowStrength = isPanel != 0 ? 0.6f : isCircle != 0 ? 0.4f : 1.0f;
        // Layout is white glow colour, fade alphas (scaled alpha, 0, 0), fade-in depth, offset,
        // scale, in-parameters, then out-depth and out-parameters. The third alpha is 0, so the
        // shader skips its outer-fade block. Slot 8 is also the vertical split for choosing the
        // inner corner. For a default type with contourSize 10 and contourScale 1, the fade-in is
        // 120*3.4 = 408 px and the y offset is 68. With contentWidth 100 the x scale is about 2.2,
        // so the glow shape is about 2.2 times wider than the surface.
        debugShader.setFloatUniform("u_shadowArray", new float[]{1.0f, 1.0f, 1.0f, backgroundAlpha * shadowStrength, 0.0f, 0.0f, ((isPanel != 0 ? 86.0f : isCircle != 0 ? 140.0f : 120.0f) * contourScale) * fontScale, 0.0f, fontScale * (isPanel != 0 ? 10.0f : 20.0f), ((isPanel != 0 ? 60.000015f : isCircle != 0 ? 63.999996f : 119.999985f) / contentWidth) + 1.0f, ((isPanel != 0 ? 42.00003f : isCircle != 0 ? 56.000004f : 14.999998f) / contentHeight) + 1.0f, 4.0f, isPanel != 0 ? 0.7f : 0.9f, (isPanel != 0 ? 1.0f : 20.0f) * contourScale * fontScale, isPanel != 0 ? 1.0f : 4.0f, isPanel != 0 ? 0.0f : 0.7f});
        // The same shader instance is returned on every successful call.
        return debugShader;
    }
}
