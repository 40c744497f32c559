/*
 * Checks the palette path through Glide. PNG bytes built in memory go through
 * PaletteResourceDecoder into a Palette. Bytes written by PaletteResourceEncoder go back through
 * that same decoder. PaletteTarget reports its requested size and passes the palette on, and the
 * manifest lists GlideConfiguration as a Glide module. Every decode builds a fresh decoder around
 * the Robolectric application, so the tests share no state.
 */
package com.mivorio.dev707482.app757913;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.graphics.Palette;
import android.support.v7.graphics.Target;

import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.load.resource.bitmap.StreamBitmapDecoder;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.module.ManifestParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Constructor;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PaletteCodecTest {

    /**
     * The eight targets every decoded palette must carry, in this order; assertEquals on lists
     * compares order as well as content.
     */
    private static final List<Target> TARGETS = Arrays.asList(PaletteTargets.FIRST, PaletteTargets.SECOND,
            PaletteTargets.THIRD, PaletteTargets.FOURTH, PaletteTargets.FIFTH, PaletteTargets.SIXTH,
            PaletteTargets.SEVENTH, PaletteTargets.EIGHTH);

    private static Palette decode(byte[] data) throws Exception {
        PaletteResourceDecoder decoder = new PaletteResourceDecoder(new SerializedPaletteDecoder(),
                new StreamBitmapDecoder(RuntimeEnvironment.getApplication()));
        // The 40x40 request matches the bitmaps built by image(). The same call reads both PNG
        // bytes and encoded palette bytes, so the decoder has to tell the two apart from the data
        // alone.
        return decoder.decode(new ByteArrayInputStream(data), 40, 40).get();
    }

    /** A PNG of the given colours in equal vertical stripes. */
    private static byte[] image(int... colours) {
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 40; y++) {
                // The stripe index is x * n / 40. With two colours, x 0..19 gives 0 and x 20..39
                // gives 1. With three colours, x 13 gives 39/40 = 0 and x 14 gives 42/40 = 1, so
                // the stripes are 14, 13 and 13 pixels wide.
                bitmap.setPixel(x, y, colours[x * colours.length / 40]);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so every stripe keeps its exact colour; the quality argument has no
        // effect for PNG.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void imageDecodesIntoAPaletteOfTheEightTargets() throws Exception {
        Palette palette = decode(image(0xFFD03030, 0xFF3050D0));

        assertEquals(2, palette.getSwatches().size());
        assertEquals(TARGETS, palette.getTargets());
    }

    @Test
    public void anImageWithNoSwatchesIsRetriedWithoutFilters() throws Exception {
        // Palette's default filter rejects near-white colours, so an all-white image yields no
        // swatches until it is generated again without filters; exactly one swatch is expected.
        Palette palette = decode(image(Color.WHITE));

        assertEquals(1, palette.getSwatches().size());
    }

    @Test
    public void encodedPaletteReadsBackWithTheSameSwatchesAndTargets() throws Exception {
        Palette palette = decode(image(0xFFD03030, 0xFF30D050, 0xFF3050D0));
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        assertTrue(new PaletteResourceEncoder(new SerializedPaletteEncoder())
                .encode(new SimpleResource<>(palette), out));
        // The encoded form must start with a 0 byte, which no PNG stream begins with.
        assertEquals(0, out.toByteArray()[0]);
        Palette read = decode(out.toByteArray());

        assertEquals(palette.getSwatches(), read.getSwatches());
        assertEquals(TARGETS, read.getTargets());
        // Each target's chosen swatch must survive the round trip, not only the overall swatch
        // list.
        for (Target target : TARGETS) {
            assertEquals(palette.getSwatchForTarget(target), read.getSwatchForTarget(target));
        }
    }

    @Test
    public void paletteTargetChecksItsSizeAndHandsOnThePalette() throws Exception {
        Palette[] ready = new Palette[1];
        int[] size = new int[2];
        // One-element arrays let the lambdas record values, because a lambda cannot assign a local
        // variable.
        PaletteTarget target = new PaletteTarget(palette -> ready[0] = palette);

        target.getSize((width, height) -> { size[0] = width; size[1] = height; });
        // The public constructor asks for Integer.MIN_VALUE on both sides, which is Glide's
        // Target.SIZE_ORIGINAL, so the image is loaded at full size.
        assertArrayEquals(new int[]{Integer.MIN_VALUE, Integer.MIN_VALUE}, size);
        Palette palette = decode(image(0xFFD03030, 0xFF3050D0));
        target.onResourceReady(palette, null);
        assertSame(palette, ready[0]);

        // The sized constructor is reached through reflection with setAccessible, so the test
        // works whatever its visibility.
        Constructor<PaletteTarget> sized =
                PaletteTarget.class.getDeclaredConstructor(PaletteCallback.class, int.class, int.class);
        sized.setAccessible(true);
        try {
            // A zero width must raise IllegalArgumentException, from either the constructor or
            // getSize. The fail() inside the callback throws AssertionError, which the catch below
            // does not swallow, so a size handed on still fails the test.
            sized.newInstance(null, 0, 10).getSize((width, height) -> fail("invalid size accepted"));
            fail("no exception");
        } catch (IllegalArgumentException e) {
            assertTrue(e.getMessage().startsWith("Width and height must both be > 0 or Target#SIZE_ORIGINAL"));
        }
    }

    @Test
    public void glideConfigurationIsRegisteredInTheManifest() {
        // ManifestParser reads the GlideModule entries declared in the application manifest;
        // GlideConfiguration must come first.
        List<GlideModule> modules = new ManifestParser(RuntimeEnvironment.getApplication()).parse();

        assertFalse(modules.isEmpty());
        assertTrue(modules.get(0) instanceof GlideConfiguration);
    }
}
