/*
 * Measures and draws bitmap-font text whose metrics, char-code ranges, glyph headers and packed
 * pixel data come from font memory, or from the DrawContext external loader when the font is
 * external. Most public calls first wrap the font address in a GlyphInfo. They then walk UTF-16
 * text with readCodePoint, which merges surrogate pairs, and map each code point to a glyph index
 * through decodeCharCode or a per-position int cache. computeTextWidth sums advances, drawText
 * unpacks glyph bits with drawGlyphRow, and drawScaledText resamples them with
 * drawInterpolatedRows. Both drawing paths clip, truncate before an ellipsis limit and then draw a
 * three-dot caret.
 */
package com.fenreren.bosStackB.bosStackD;

import offheap.memory.CharSource;
import bosStackA.bosStackB.FloatMath;
import offheap.memory.FontData;
import bosStackA.bosStackB.bosStackB.ByteConverter;
import bosStackA.bosStackC.IntRef;

import com.fenreren.display.ByteOrder;
import com.fenreren.display.DrawContext;
import com.fenreren.display.GlyphBlit;
import com.fenreren.bosStackB.MathUtil;
import com.fenreren.display.SGraphicsContext;
import com.fenreren.display.TextEngine;
import com.fenreren.bosStackB.bosStackA.MessageHandler;
import com.fenreren.bosStackB.bosStackB.GlyphRenderer;
import com.fenreren.bosStackB.bosStackB.PixelInterpolator;
import com.fenreren.bosStackB.bosStackF.GlyphBuffer;

/**
 * Keeps no instance fields, so all working state lives in the GlyphInfo, IntRef and GlyphState
 * objects built per call, plus font memory and the external loader.
 */
public class TextLayoutEngine implements TextEngine
{
  /**
   * Marks an empty slot in the per-position char-code cache; lookupCachedCharCode decodes and
   * stores a code only when it reads this value.
   */
  public static final int NO_VALUE = -1;

  /**
   * Space and tab bypass glyph lookup in every loop; they advance by the font's space or tab
   * width, or in computeTextWidth by one or four fixed cells.
   */
  public static final char SPACE_CHAR = 0x20;
  public static final char TAB_CHAR   = 0x09;

  // Unicode surrogate ranges
  private static final char HIGH_SURROGATE_START = 0xD800;
  private static final char HIGH_SURROGATE_END   = 0xDBFF;
  private static final char LOW_SURROGATE_START  = 0xDC00;
  private static final char LOW_SURROGATE_END    = 0xDFFF;
  /**
   * Added after the two ten-bit halves are joined, so every combined value is at least 0x10000.
   */
  private static final int  SURROGATE_OFFSET     = 0x10000;
  /**
   * Starts the row cache of drawInterpolatedRows as empty for each column.
   */
  private static final int  NO_INDEX = -1;

  private static TextLayoutEngine instance;

  /**
   * Created lazily on the first call and then shared by all callers.
   */
  public static TextLayoutEngine getInstance()
  {
    if (null == instance)
    {
      instance = new TextLayoutEngine();
    }

    return instance;
  }

  /**
   * The engine holds nothing between calls, so there is nothing to free.
   */
  public void release()
  {
  }

  // Fill the font info with the font's metrics
  public int fillGlyphInfo(CharSource tableRef, FontInfo context)
  {
    // Create char info from source
    GlyphInfo gi = createCharInfo(tableRef);
    // Check GlyphInfo information
    if (!GlyphInfo.isValid(gi))
      return -3;

    // Fill context with informations
    context.set(4, (char)(GlyphInfo.getFlags(gi) |
             ((GlyphInfo.isFixedWidth(gi)) ? 256 : 0) |
             ((GlyphInfo.isExternal(gi)) ? 512 : 0)));
    // Slot 4 above packs the font flags with 256 for fixed width and 512 for external; the bitmap
    // box is narrowed to one byte each, so sizes above 255 wrap.
    context.set(6, (byte)GlyphInfo.getBitmapWidth(gi));
    context.set(7, (byte)GlyphInfo.getBitmapHeight(gi));
    context.set(8, GlyphInfo.getHeight(gi));
    context.set(10, GlyphInfo.getLineSpacing(gi));

    // Returns 0 on success; -3 only for a GlyphInfo that fails isValid.
    return 0;
  }

  /**
   * Releases the loader resource named by context only when markAsCache is true; otherwise does
   * nothing.
   */
  public void flushCache(int context, boolean markAsCache)
  {
    if (markAsCache)
      DrawContext.getIExternalLoader().release(context);
  }

  /**
   * Copies the font's width table into the given buffer.
   * @param tableRef is the font data.
   * @param text is the buffer to fill.
   * @return 0 on success, the loader's error code otherwise.
   */
  public int measureLine(CharSource tableRef, CharSource text)
  {
    // Create char info
    GlyphInfo gi = createCharInfo(tableRef);
            // The byte count copied is the font's bitmap height, so the buffer must hold at least
            // that many bytes.
            return writeGlyphData( gi, 
                    GlyphInfo.getWidthTable(gi), 
                    GlyphInfo.getBitmapHeight(gi), 
                    text
                    );
  }

  /**
   * Copies the font's offset table into the given buffer.
   * @param tableRef is the font data.
   * @param text is the buffer to fill.
   * @return 0 on success, the loader's error code otherwise.
   */
  public int measureLineVertical(CharSource tableRef, CharSource text)
  {
    // Create char info
    GlyphInfo gi = createCharInfo(tableRef);

            // Copies bitmap width times four bytes, e.g. 40 bytes for a bitmap width of 10, so the
            // buffer must hold that many.
            return writeGlyphData(gi, GlyphInfo.getOffsetTable(gi), GlyphInfo
                    .getBitmapWidth(gi)
                            * 4, text);
  }

  /**
   * This function measures the width of a text string.
   * @param tableRef is the font data.
   * @param text is the text.
   * @param length is the number of chars in the text.
   * @param alternateTable is the char code cache, or null.
   * @return The width of the text in pixels.
   */
  public int computeTextWidth(
    CharSource tableRef,
    CharSource text,
    int length,
    CharSource alternateTable)
  {
    // Create char info
    GlyphInfo gi = createCharInfo(tableRef);
    // Optimized font case
    boolean fixedWidthFont = GlyphInfo.isFixedWidth(gi);
    // Stays 0 for variable-width fonts, which use each glyph's own advance instead.
    char fontGrid = 0;

    if (fixedWidthFont)
    {
      // Optimized font case
      fontGrid = GlyphInfo.getFixedWidth(gi);
    }

    int currentColumn = 0;
    int ccChar;
    // index receives the start position of each code point, which keys the alternate-table cache;
    // charRemovedLength counts UTF-16 chars consumed, so a surrogate pair adds 2.
    IntRef index = new IntRef(0);
    IntRef charRemovedLength = new IntRef(0);
    int nextLength;

    // length counts chars, not code points; empty text returns 0 without reading anything.
    while (charRemovedLength.get(0) < length)
    {
      ccChar = readCodePoint(text, length, index, charRemovedLength);
      
      if (ccChar == SPACE_CHAR)
      {
        currentColumn += fixedWidthFont ? fontGrid : GlyphInfo.getSpaceWidth(gi);
      }
      else if (ccChar == TAB_CHAR)
      {
        // A fixed-width tab spans four cells: with a 6-pixel grid it adds 24.
        currentColumn += fixedWidthFont ? (4 * fontGrid) : GlyphInfo.getTabWidth(gi);
      }
      else
      {
        int tableIndex = resolveCharCode(tableRef, ccChar, alternateTable, index);

        if (fixedWidthFont)
        {
          // Optimized font case
          nextLength = fontGrid;
        }
        else
        {
          // Variable-width font case
          nextLength = getAdvance(gi, tableIndex);
        }

                // Code points 65136 to 65151 start a lookahead in which the glyph and the joined
                // chars after it are measured as one advance.
                if ((ccChar >= 65136) && (ccChar <= 65151))
                {
                    // Arabic presentation form: consume the joined forms that
                    // follow and keep the widest advance
                    int ccChar2;
                    // lookAheadIndex only records positions for the cache; reading starts after
                    // the current code point because lookAheadLength copies charRemovedLength.
                    IntRef lookAheadIndex = new IntRef(0);
                    IntRef lookAheadLength = new IntRef(0);

                    lookAheadLength.set(0, charRemovedLength.get(0));
                    while (lookAheadLength.get(0) < length)
                    {
                        ccChar2 = readCodePoint(text, length, lookAheadIndex, lookAheadLength);
                        // A char outside 65136..65276 ends the run unconsumed, so the main loop
                        // measures it normally.
                        if ((ccChar2 < 65136) || (ccChar2 > 65276)) {
                            break;  //Not arabic
                        }
                        
                        // Fixed-width fonts keep a single grid cell for the whole run.
                        if (!fixedWidthFont)
                        {
                            int tableIndex2 = resolveCharCode(tableRef, ccChar2, alternateTable, lookAheadIndex);
                            int advance = getAdvance(gi, tableIndex2);
                            nextLength  = (nextLength > advance) ? nextLength : advance;
                        }
                        // Commits the lookahead so the main loop skips this char and never adds
                        // its width; e.g. advances 3 and then 8 for a following 65153 give one
                        // 8-pixel step for two chars.
                        charRemovedLength.set(0, lookAheadLength.get(0));
                        
                        if ((ccChar2 >= 65152) && (ccChar2 <= 65276))
                        {
                            break; // Next char doesn't have the concat form (end of an arabic word detected)
                        }
                    }
                }
                // Adds either the single glyph advance or the widest advance of a joined run.
                currentColumn += nextLength;
      }
    }

    return currentColumn;
  }

  /**
   * Draws one char through GlyphBlit and GlyphRenderer rather than the bit-unpacking loop of
   * drawText; returns 0 whether or not the glyph loads.
   */
  public int drawCharacter(
    DrawContext context, 
    CharSource tableRef, 
    char dataChar, 
    SGraphicsContext graphicsContext, 
    int x, 
    int y, 
    int left, 
    int baseline, 
    float scale, 
    boolean dual, 
    int color,
    boolean visible,
    boolean rtl)
  {
    // Create char info
    GlyphInfo gi = createCharInfo(tableRef);
    // Set font parameters
    char fontHeight = GlyphInfo.getHeight(gi);

    IntRef dataCount = new IntRef(0);
    // With no cache table the char code is always decoded from the font ranges; dataCount only
    // receives position 0.
    int ccChar = resolveCharCode(tableRef, dataChar, null, dataCount);

    // loadGlyph returns 0 for internal fonts, so only a negative loader result for an external
    // font skips drawing.
    int glyphLength = loadGlyph(gi, getGlyphOffset(gi, ccChar));
    
    if (glyphLength >= 0) 
    {
        // For external fonts glyphLength bytes at this index are read into the loader buffer, and
        // the header fields below are read from that buffer.
        int tableAddress = getTableAddress(gi, ccChar, glyphLength);  
        int baseAddress = getBaseAddress(gi);
        boolean mirroring = GlyphInfo.isMirrored(gi);
        int glyphHeight = GlyphHeader.getHeight(tableAddress, mirroring);
        int glyphWidth = GlyphHeader.getWidth(tableAddress, mirroring);
        byte pixelFormat = GlyphInfo.getPixelFormat(gi);

        // The source is the bitmap after the header; the target buffer is sized for the glyph box
        // in the font's pixel format.
        GlyphBlit fi = new GlyphBlit(0);
        GlyphBlit.setup(fi,
               getOffsetAddress(gi, baseAddress, ccChar),
               glyphWidth,
               glyphHeight,
               GlyphBuffer.allocate(
                  context,
                  pixelFormat,
                  glyphWidth,
                  glyphHeight
               ),
               pixelFormat
        );
        
        // Scale, dual, color, visibility and direction pass through unchanged with the advance,
        // font height and offsets, so placement is done by GlyphRenderer.
        GlyphRenderer.draw(context,
                fi, 
                graphicsContext,
                x, y, left, baseline,
                scale, dual, color, visible, rtl,
               GlyphHeader.getAdvance(tableAddress, mirroring),
               fontHeight,
               GlyphHeader.getOffsetX(tableAddress, mirroring),
               GlyphHeader.getOffsetY(tableAddress, mirroring));
    }
    return 0;
  }

    /**
     * This function draws the text.
     * 
     * @param context
     *            is the drawing context.
     * @param graphicsContext
     *            is the graphics context.
     * @param tableRef
     *            is the font data.
     * @param x
     *            is left text bound.
     * @param y
     *            is top text bound.
     * @param text
     *            is the text.
     * @param charCount
     *            is the number of chars in the text.
     * @param length
     *            is the width of the text in pixels, or 0 if unknown.
     * @param alternateTable
     *            is the char code cache, or null.
     * @return 0, or the error of a glyph drawing
     */
    public int drawText(DrawContext context,
                     SGraphicsContext graphicsContext,
                     CharSource tableRef, 
                     int x, 
                     int y, 
                     CharSource text, 
                     int charCount,
                     int length,
                     CharSource alternateTable)
    {
      int currentCodePoint;
      // Clip bounds are read once here; drawGlyphRow reads them again for each glyph.
      int clipLeft           = SGraphicsContext.getClipLeft( graphicsContext );
      int clipRight          = SGraphicsContext.getClipRight( graphicsContext );
      int clipTop            = SGraphicsContext.getClipTop( graphicsContext );
      int clipBottom         = SGraphicsContext.getClipBottom(graphicsContext);

      // Fast return if nothing to draw
      if ((x > clipRight) || (y > clipBottom) ||
          ((length > 0) && ((x + length) <= clipLeft)))
      {
        // Nothing visible: text starts right of or below the clip, or a known width ends at or
        // left of clipLeft, e.g. x = -30 with length 20 ends at -10, left of clip 0.
        return 0;
      }

      // Create char info
      GlyphInfo gi = createCharInfo(tableRef);
      // Pixel depth used below to build the mask stored in gstate.
      int bpp = GlyphInfo.getBitsPerPixel(gi);
      // Set font parameters
      int  fontHeight     = GlyphInfo.getHeight(gi);

      // Text band entirely above the clip: y = 0 with height 12 and clipTop 12 draws nothing.
      if ((y + fontHeight) <= clipTop)
      {
        return 0;// Fast return if the text can't be drawn
      }

      // Lets the context reject the row band y..y+fontHeight-1 or set flush limits before any
      // pixel is drawn.
      if (!context.checkClipAndSetFlushLimits(graphicsContext, y, y+fontHeight-1))
      {
        return 0;
      }

      char lineShift      = GlyphInfo.getLineSpacing(gi);
      // Room kept for the three-dot caret; the same 7 is used in overflowsClip.
      int caretSize       = 7;

      int ellipsisWidth        = SGraphicsContext.getEllipsisWidth( graphicsContext );
      // Last column text may reach before truncation: x = 10 with ellipsis width 50 gives 59.
      int maxTextWidth         = x + ellipsisWidth - 1;
      boolean truncateText     = ellipsisWidth > 0;

      // A known width that already fits turns truncation off: x = 10 and length 50 end at 59,
      // within 59.
      if (truncateText && (length > 0) && ((x + length - 1) <= maxTextWidth))
      {
        truncateText = false;
      }

      int glyphWidth = 0;

      // Fixed-width fonts keep this width for every glyph; variable-width fonts overwrite it per
      // glyph below.
      if (GlyphInfo.isFixedWidth(gi))
      {
        // Optimized font case
        glyphWidth = GlyphInfo.getFixedWidth(gi);
      }

      int penX           = x;
      boolean truncated  = false;

      GlyphState gstate = new GlyphState(0);
      // Slot 0 holds the mask (1<<bpp)-1, e.g. 3 for 2 bpp; slot 1 the depth; slot 2 mirroring.
      // drawGlyphRow reads exactly these three slots.
      gstate.set(0,(byte)((1<<bpp)-1));//bitsPerPixelMask
      gstate.set(1,(byte)bpp); //bitsPerPixel
      gstate.set(2,GlyphInfo.isMirrored(gi));//mirroring
      // Gray pixels from drawGrayPixel go through MessageHandler, so it must target this context
      // before any glyph is drawn.
      MessageHandler.setTarget( graphicsContext );

      IntRef index = new IntRef(0);
      IntRef charRemovedLength = new IntRef(0);
      
      while (charRemovedLength.get(0) < charCount)
      {
        currentCodePoint = readCodePoint(text, charCount, index, charRemovedLength);

        if (currentCodePoint == SPACE_CHAR)
        {
          char spaceWidth = GlyphInfo.getSpaceWidth(gi);
          // A space that would push the caret past the limit skips the continue and reaches the
          // final break with truncated set.
          truncated = overflowsClip(truncateText, penX, spaceWidth, maxTextWidth);

          if (!truncated)
          {
            penX += spaceWidth;
            continue;
          }
        }
        else if (currentCodePoint == TAB_CHAR)
        {
          // Tab char
          int tabWidth = GlyphInfo.getTabWidth(gi);
          truncated = overflowsClip(truncateText, penX, tabWidth, maxTextWidth);

          if (!truncated)
          {
            penX += tabWidth;
            continue;
          }
        }
        else
        {
          // index holds the position of this code point, used as its cache slot.
          int tableIndex = resolveCharCode(tableRef, currentCodePoint, alternateTable, index);
          int glyphOffset = getGlyphOffset(gi, tableIndex);
          // A negative length means an external glyph failed to load; the pen still advances past
          // it.
          int glyphLength = loadGlyph(gi, glyphOffset);

          if (!GlyphInfo.isFixedWidth(gi))
          {
            // Variable-width fonts take the advance from this glyph's header.
            glyphWidth = GlyphHeader.getAdvance(glyphOffset, GlyphInfo.isMirrored(gi));
          }

          truncated = overflowsClip(truncateText, penX, glyphWidth, maxTextWidth);

          if (!truncated)
          {
            int restoreX = -1;
            boolean arabic = false;
            // Code points 65136..65151 followed by joined chars are centered over the widest
            // advance and do not move the pen.
            if ((currentCodePoint >= 65136) && (currentCodePoint <= 65151))
            {
                // Arabic presentation form: look at the joined forms that follow
                // and center the glyph on the widest advance
                IntRef lookAheadIndex = new IntRef(0);
                IntRef lookAheadLength = new IntRef(0);
                // Lookahead begins after the current code point and consumes nothing; the joined
                // chars are drawn by later passes of the main loop.
                lookAheadLength.set(0, charRemovedLength.get(0));
                int widestAdvance = glyphWidth;
	    
                while (lookAheadLength.get(0) < charCount)
                {
                    int ccChar2 = readCodePoint(text, charCount, lookAheadIndex, lookAheadLength);
                    if ((ccChar2 < 65136)||(ccChar2 > 65276))//Not arabic
                    {
                        break;
                    }
                    // Pen position before centering, restored after the glyph is drawn.
                    restoreX = penX;
                    arabic = true;
                    if (!GlyphInfo.isFixedWidth(gi))
                    {
                        int advance = getAdvance(gi, resolveCharCode(tableRef, ccChar2, alternateTable, lookAheadIndex));
                        widestAdvance = (widestAdvance > advance) ? widestAdvance : advance;
                    }
                    if ((ccChar2 >= 65152) && (ccChar2 <= 65276))
                    {
                        break; // Next char doesn't have the concat form (end of an arabic word detected)
                    }
                }
                // Centers on the widest advance: glyph width 2 and widest advance 8 shift the pen
                // 3 pixels right.
                penX += (widestAdvance - glyphWidth) >> 1;
            }

            // Draw char
            if (glyphLength >= 0) // char available?
            {
              // For external fonts this reads glyphLength bytes into the loader buffer, and the
              // bitmap address is that buffer plus one header entry.
              int tableAddress = getTableAddress(gi, tableIndex, glyphLength);
              int result = drawGlyphRow(context,
                   graphicsContext,
                   getOffsetAddress(gi,
                                getBaseAddress(gi),
                                tableIndex
                                ),
                           tableAddress,
                           gstate,
                                    penX,
                                    y);
              // A nonzero result aborts the whole text and is returned as it is.
              if (result != 0)
              {
                return result;
              }
            }

            if (arabic)
            {
              // A centered glyph leaves the pen where it was, so the joined chars after it start
              // from the same position.
              penX = restoreX;
            }
            else
            {
              penX += glyphWidth;
            }

            // Stops once the pen passes clipRight, since later glyphs cannot be visible.
            if (penX <= clipRight)
            {
              continue;
            }
          }
        }
        // Reached on truncation or when the pen passes clipRight; only the first case draws the
        // caret.
        break;
      }

      // Draw caret
      if (truncated)
      {
        // The caret sits on row y + lineShift - 1; y = 20 with line spacing 14 gives row 33.
        int caretY = y + lineShift - 1;

        if ((caretY <= clipBottom) && (caretY >= clipTop))
        {
            // Dots go at penX+1, +3 and +5, each drawn only inside the horizontal clip.
            int caretX = penX;
            int caretColor  = SGraphicsContext.getColor( graphicsContext );
            
            if ((++caretX <= clipRight) && (caretX >= clipLeft))
            {
              context.platformDrawARGBPixel(graphicsContext, caretX, caretY, caretColor);
            }

            if (((caretX += 2) <= clipRight) && (caretX >= clipLeft))
            {
              context.platformDrawARGBPixel(graphicsContext, caretX, caretY, caretColor);
            }

            if (((caretX += 2) <= clipRight) && (caretX >= clipLeft))
            {
              context.platformDrawARGBPixel(graphicsContext, caretX, caretY, caretColor);
            }
        }

        penX += caretSize;
      }

      // End
      return 0;
    }

    /**
     * Draws one glyph's packed bitmap pixel by pixel at penX, y plus the header offsets, clipping
     * rows vertically and pixels horizontally; always returns 0.
     */
    protected int drawGlyphRow(
            DrawContext context, 
            SGraphicsContext graphicsContext,
            int dataOffset, 
            int charTableOffset,
            GlyphState gstate, 
            int penX,
            int y) 
    {
        boolean mirroring = gstate.getBoolean(2);
        // Depth is the low four bits of slot 1; pixelsPerByte is 8 / depth, e.g. 4 at 2 bpp.
        int bitsPerPixel = (gstate.getByte(1) & 0xf);
        int pixelsPerByte = 8 / bitsPerPixel; 
        
        // Pixels left in currentData; 0 forces a new byte to be read.
        int currentPixelsPerByte = 0;
        byte currentData = 0;
 
        int pixelX     = penX + GlyphHeader.getOffsetX(charTableOffset, mirroring);
        int pixelY     = y + GlyphHeader.getOffsetY(charTableOffset, mirroring);
        int rowsLeft   = GlyphHeader.getHeight(charTableOffset, mirroring);
        int glyphWidth = GlyphHeader.getWidth(charTableOffset, mirroring);
        byte pixelMask = gstate.getByte(0);
        int glyphLeft  = pixelX;
        
        int clipLeft     = SGraphicsContext.getClipLeft( graphicsContext );
        int clipRight    = SGraphicsContext.getClipRight( graphicsContext );
        int clipTop      = SGraphicsContext.getClipTop( graphicsContext );
        int clipBottom   = SGraphicsContext.getClipBottom( graphicsContext );
        int color        = SGraphicsContext.getColor( graphicsContext );

        // Skip the rows above the clip
        if (pixelY < clipTop)
        {
          // Skipped rows are whole rows of divideRounded(glyphWidth, pixelsPerByte) bytes each,
          // e.g. width 5 at 2 bpp takes 2 bytes per row.
          int skippedRows = clipTop - pixelY;
          pixelY = clipTop;
          rowsLeft -= skippedRows;
          dataOffset += divideRounded(glyphWidth, pixelsPerByte) * skippedRows;
        }

        int glyphBottom = pixelY + rowsLeft - 1;

        if (glyphBottom > clipBottom)
        {
          // Trims rows below clipBottom: a top at 10 with 8 rows and clipBottom 15 keeps 6 rows.
          rowsLeft -= (glyphBottom - clipBottom);
        }

        int glyphRight = glyphWidth + (pixelX - 1);
        // From here rowsLeft counts remaining rows minus one and the loop ends below 0, so a glyph
        // clipped away entirely never enters it.
        rowsLeft--;

        while (rowsLeft >= 0)
        {
          if (currentPixelsPerByte <= 0)
          {
            currentPixelsPerByte = pixelsPerByte;
            // Bytes are read in order; pixels come from the low bits first and are shifted down
            // after each one.
            currentData = FontData.getInstance().readByte(dataOffset++);
          }

          // Check if current pixel has to be printed
          // and if it is inside the clipping rectangle
          int pixelValue = (currentData & pixelMask);

          // Zero pixels are transparent; pixels outside clipLeft..clipRight are still stepped
          // through so the bit position stays aligned.
          if ((pixelValue != 0)
              && (pixelX >= clipLeft)
              && (pixelX <= clipRight))
          {
            // Full-intensity pixels use the context color directly; partial ones become an opacity
            // in drawGrayPixel.
            if (pixelValue == pixelMask)
            {
              context.platformDrawARGBPixel(graphicsContext, pixelX, pixelY, color);
            }
            else
            {
              drawGrayPixel(pixelX, pixelY, pixelValue, pixelMask);
            }
          }

          // glyphRight is the glyph's last column, pixelX + width - 1; passing it wraps to the
          // next row.
          if (++pixelX > glyphRight)
          {
            // Next row starts on a new byte
            pixelX = glyphLeft;
            pixelY++;
            rowsLeft--;
            currentPixelsPerByte = 0;
            continue;
          }

          // Arithmetic shift on the byte; the mask above keeps only the current pixel's bits for
          // depths under 8.
          currentData >>= bitsPerPixel;
          currentPixelsPerByte--;
        }

        return 0;
    }

    /**
     * opacityScale is the pixel mask, so it identifies the depth.
     */
    private void drawGrayPixel(int x, int y, int pixelValue, byte opacityScale) 
    {
        int opacity;
        // Expand the pixel value to an 8-bit opacity
        switch (opacityScale) {
        // 2 bpp: the value is repeated into four 2-bit fields, e.g. 2 becomes 170; this case falls
        // through to case 15, which finishes the spread.
        case 3:
            pixelValue |= pixelValue << 2;
        case 15:
            // 4 bpp: the value is repeated into both nibbles, e.g. 9 becomes 153.
            opacity = pixelValue | (pixelValue << 4);
            break;
        default:
            // Other masks pass the value unchanged; an 8 bpp mask is stored as byte -1, so it
            // lands here.
            opacity = pixelValue & 0xff;
            break;
        }
        MessageHandler.drawPixel(x, y, opacity);
    }

    /**
     * Scaled form of drawText: the pen position is a float and glyphs are resampled by
     * drawInterpolatedRows instead of unpacked directly.
     */
    public int drawScaledText(DrawContext context, 
                                      SGraphicsContext graphicsContext,
                                      CharSource tableRef, 
                                      int x, 
                                      int y, 
                                      CharSource text, 
                              int charCount, 
                                      int length,
                                      float scaleX,
                                      float scaleY,
                                      CharSource alternateTable) 
    {
        int drawTextColor  = SGraphicsContext.getColor( graphicsContext );
        int clippingLeft   = SGraphicsContext.getClipLeft( graphicsContext );
        int clippingRight  = SGraphicsContext.getClipRight( graphicsContext );
        int clippingTop    = SGraphicsContext.getClipTop( graphicsContext );
        int clippingBottom = SGraphicsContext.getClipBottom(graphicsContext);
        // The known width is scaled and truncated: length 40 at scale 1.5 gives 60.
        int clippingLength = (int)(length * scaleX);

        if (
                (x > clippingRight)
             || (y > clippingBottom)
             || ((clippingLength > 0) && ((clippingLength + x) <= clippingLeft))
         )      
        {
          // Fast return if nothing to draw            
          return 0; 
        }
        // Create char info
        GlyphInfo gi = createCharInfo(tableRef);
        // The scaled height is truncated, e.g. 12 at 1.25 gives 15.
        int textHeight = (int)(GlyphInfo.getHeight(gi) * scaleY);        
        char lineShift = GlyphInfo.getLineSpacing(gi);
        char fontGrid = GlyphInfo.getFixedWidth(gi);
        int bitsPerPixel = GlyphInfo.getBitsPerPixel(gi);
        // Pixels per byte, e.g. 4 at 2 bpp.
        int pixelNumberPerByte = 8 / bitsPerPixel; //size in bits divided by width of 1 bpp
        int bitsPerPixelMask = (1<<bitsPerPixel)-1;
        // Spreads a pixel value over 0..255: step 85 at 2 bpp (3 * 85 = 255), 17 at 4 bpp, 255 at
        // 1 bpp.
        int alphaStep = 255 / bitsPerPixelMask;

        if ((y + textHeight) <= clippingTop)
          return 0; // Fast return if the text can't be drawn

        int ellipsisWidth = SGraphicsContext.getEllipsisWidth( graphicsContext );
        int maxTextWidth = x + ellipsisWidth - 1;
        boolean truncateText = (ellipsisWidth > 0);
                
        if (truncateText && (clippingLength > 0) && ((clippingLength + x - 1) <= maxTextWidth))
          truncateText = false;       

        float offX = x;
        boolean mirroring = GlyphInfo.isMirrored(gi);
        
        if (!context.checkClipAndSetFlushLimits(graphicsContext, y, y+textHeight-1))
        {
          return 0;
        }

        boolean truncated = false;
        MessageHandler.setTarget( graphicsContext );

        IntRef index = new IntRef(0);
        IntRef charRemovedLength = new IntRef(0);

        while (charRemovedLength.get(0) < charCount)
        {
          int ccChar = readCodePoint(text, charCount, index, charRemovedLength);

          if (ccChar == SPACE_CHAR)
          {
            float scaledWidth = GlyphInfo.getSpaceWidth(gi) * scaleX;
            // Position and width are truncated for the test while the pen keeps its fraction.
            truncated = overflowsClip(truncateText, (int)offX, (int)scaledWidth, maxTextWidth);
            if (!truncated)
            {
              offX += scaledWidth;
              continue;
            }
          }
          else if (ccChar == TAB_CHAR)
          {
            // Tab char
            float scaledWidth = GlyphInfo.getTabWidth(gi) * scaleX;
            truncated = overflowsClip(truncateText, (int)offX, (int)scaledWidth, maxTextWidth);
            if (!truncated)
            {
              offX += scaledWidth;
              continue;
            }
          }
          else
          {
            int tableIndex = resolveCharCode(tableRef, ccChar, alternateTable, index);
            int glyphOffset = getGlyphOffset(gi, tableIndex);
            int glyphLength = loadGlyph(gi, glyphOffset);
            int glyphWidth;
        
            // Fixed-width fonts use the grid read above; otherwise the advance comes from this
            // glyph's header.
            if (GlyphInfo.isFixedWidth(gi))
            {
              //fixedWidthFont case
              glyphWidth = fontGrid;
            }
            else
            {
              glyphWidth = GlyphHeader.getAdvance(glyphOffset, mirroring);
            }
        
            float scaledWidth = glyphWidth * scaleX;
            truncated = overflowsClip(truncateText, (int)offX, (int)scaledWidth, maxTextWidth);
            if (!truncated)
            {
              float restoreX = -1.0F;
              boolean arabic = false;
        
              // Same joined-run lookahead as drawText, but widths are compared unscaled and the
              // shift is scaled below.
              if ((ccChar >= 65136) && (ccChar <= 65151))
              {
                // Arabic presentation form: look at the joined forms that follow
                // and center the glyph on the widest advance
                IntRef lookAheadIndex = new IntRef(0);
                IntRef lookAheadLength = new IntRef(0);
                lookAheadLength.set(0, charRemovedLength.get(0));
                float widestAdvance = glyphWidth;
            
                while (lookAheadLength.get(0) < charCount)
                {
                    int ccChar2 = readCodePoint(text, charCount, lookAheadIndex, lookAheadLength);
                    if ((ccChar2 < 65136) || (ccChar2 > 65276))
                    {
                        break;
                    }
                    restoreX = offX;
                    arabic = true;
                    if (!GlyphInfo.isFixedWidth(gi))
                    {
                        int advance = getAdvance(gi, resolveCharCode(tableRef, ccChar2, alternateTable, lookAheadIndex));
                        widestAdvance = (widestAdvance > advance) ? widestAdvance : advance;
                    }
                    if ((ccChar2 >= 65152) && (ccChar2 <= 65276))
                    {
                        break; // Next char doesn't have the concat form (end of an arabic word detected)
                    }
                }
                // The scaled difference is truncated and then halved: difference 6 at scale 1.5
                // gives 9, so a 4-pixel shift.
                offX += (float) ((int) ((widestAdvance - glyphWidth) * scaleX) >> 1);
              }

              if (glyphLength >= 0)
              {
                int tableAddress = getTableAddress(gi, tableIndex, glyphLength);
                int baseAddress = getBaseAddress(gi);
                int srcWidth = GlyphHeader.getWidth(tableAddress, mirroring);
                int srcHeight = GlyphHeader.getHeight(tableAddress, mirroring);
                int dataOffset = getOffsetAddress(gi, baseAddress, tableIndex);
                // Bytes per source row, rounded up as in drawGlyphRow.
                int bytesPerRow = divideRounded(srcWidth, pixelNumberPerByte);
                float dx = scaleX;
                float dy = scaleY;
                // Destination box: 5 source columns at scale 1.6 round to 8.
                int dstWidth = MathUtil.round(srcWidth * dx);
                int dstHeight = MathUtil.round(srcHeight * dy);
                int dstLeft = (int) (offX + GlyphHeader.getOffsetX(tableAddress, mirroring) * dx);
                int dstRight = dstLeft + dstWidth - 1;
                int dstTop = (int) (y + GlyphHeader.getOffsetY(tableAddress, mirroring) * dy);
                int dstBottom = dstTop + dstHeight - 1;
                int srcLeft = 0;
                int srcTop = 0;
                int srcRight = srcWidth - 1;
                int srcBottom = srcHeight - 1;

                // Steps that map the first and last source pixels onto the destination bounds
                if (srcWidth > 1)
                {
                  // Step between first and last pixel: 5 columns onto 9 gives dx = 8 / 4 = 2, so
                  // source column 4 lands on the last destination column. A single column or row
                  // keeps the raw scale.
                  dx = (float) (dstWidth - 1) / (srcWidth - 1);
                }
                if (srcHeight > 1)
                {
                  dy = (float) (dstHeight - 1) / (srcHeight - 1);
                }

                // Clip the glyph against the graphics context
                int leftOverflow = dstLeft - clippingLeft;
                if (leftOverflow < 0)
                {
                  // skipped is negative here and counted in source pixels: dstLeft 3 with clipLeft
                  // 7 and dx 2 gives -2, so srcLeft becomes 2 and dstLeft 7.
                  float skipped = leftOverflow / dx;
                  srcLeft = (int) (srcLeft - skipped);
                  dstLeft = (int) (dstLeft - skipped * dx);
                }
                int topOverflow = dstTop - clippingTop;
                if (topOverflow < 0)
                {
                  float skipped = topOverflow / dy;
                  srcTop = (int) (srcTop - skipped);
                  dstTop = (int) (dstTop - skipped * dy);
                }
                int rightOverflow = dstRight - clippingRight;
                if (rightOverflow > 0)
                {
                  // Same trim on the right: 3 pixels over with dx 2 drop 1.5 source pixels,
                  // truncated when stored.
                  float skipped = rightOverflow / dx;
                  srcRight = (int) (srcRight - skipped);
                  dstRight = (int) (dstRight - skipped * dx);
                }
                int bottomOverflow = dstBottom - clippingBottom;
                if (bottomOverflow > 0)
                {
                  float skipped = bottomOverflow / dy;
                  srcBottom = (int) (srcBottom - skipped);
                  dstBottom = (int) (dstBottom - skipped * dy);
                }

                // Sampling uses the clipped boxes and the adjusted steps; MessageHandler was
                // targeted before the loop.
                drawInterpolatedRows(srcLeft, srcTop, srcRight, srcBottom,
                                     dstLeft, dstTop, dstRight, dstBottom,
                                     dx, dy, dataOffset, bitsPerPixel,
                                     pixelNumberPerByte, bytesPerRow,
                                     bitsPerPixelMask, alphaStep);
              }

              if (arabic)
              {
                // A centered glyph leaves the pen where it was before the shift.
                offX = restoreX;
              }
              else
              {
                offX += scaledWidth;
              }

              // Stops once the pen passes the right clip edge.
              if (!(offX > clippingRight))
              {
                continue;
              }
            }
          }
          break;
        }

        if (truncated)
        {
            // Caret row and dots as in drawText, placed from the truncated pen position.
            int caretY = y + lineShift - 1;

            if ((caretY <= clippingBottom) && (caretY >= clippingTop))
            {
                int caretX = (int) offX;
                
                if ((++caretX <= clippingRight) && (caretX >= clippingLeft))
                {
                    context.platformDrawARGBPixel(graphicsContext, caretX, caretY, drawTextColor);
                }

                if (((caretX += 2) <= clippingRight) && (caretX >= clippingLeft))
                {
                    context.platformDrawARGBPixel(graphicsContext, caretX, caretY, drawTextColor);
                }

                if (((caretX += 2) <= clippingRight) && (caretX >= clippingLeft))
                {
                    context.platformDrawARGBPixel(graphicsContext, caretX, caretY, drawTextColor);
                }
            }

            offX += 7.0F;
        }

        return 0;
  }

  // Draws the destination rectangle, sampling the glyph bitmap with bilinear interpolation
  private void drawInterpolatedRows(int srcLeft,
                                    int srcTop,
                                    int srcRight,
                                    int srcBottom,
                                    int dstLeft,
                                    int dstTop,
                                    int dstRight,
                                    int dstBottom,
                                    float dx,
                                    float dy,
                                    int dataOffset,
                                    int bitsPerPixel,
                                    int pixelNumberPerByte,
                                    int bytesPerRow,
                                    int bitsPerPixelMask,
                                    int alphaStep)
  {
    // Source step per destination pixel: dx 2 gives 0.5, so each source column is sampled twice.
    float ddx = 1.0f / dx;
    float ddy = 1.0f / dy;
    float srcX = srcLeft;

    for (int dstX = dstLeft; dstX <= dstRight; dstX++)
    {
        // Columns are walked in the outer loop and rows in the inner one; srcX and srcY advance by
        // fixed steps from srcLeft and srcTop.
        int iCol = MathUtil.floor(srcX);
        // The right neighbour is clamped to srcRight so the last column interpolates with itself;
        // iCol is raised to srcLeft only when no right clamp happened.
        int nextCol = iCol + 1;
        // Allow interpolation at edges
        if (nextCol > srcRight)
          nextCol = srcRight;
        else
          if (iCol < srcLeft)
            iCol = srcLeft;

        // Row-pair cache, reset per column: when upscaling, several destination rows floor to the
        // same source row, and the cached corner values spare rereading font bytes.
        int lastUpRow = NO_INDEX;
        int lastDownRow = NO_INDEX;
        int lastUpLeft = 0;
        int lastUpRight = 0;
        int lastDownLeft = 0;
        int lastDownRight = 0;
        float srcY = srcTop;

        for (int dstY = dstTop; dstY <= dstBottom; dstY++)
        {
          int iRow = MathUtil.floor(srcY);
          int nextRow = iRow + 1;
          // Allow interpolation at edges
          if (nextRow > srcBottom)
            nextRow = srcBottom;
          else
            if (iRow < srcTop)
              iRow = srcTop;

          // Byte addresses of the upper and lower source rows, bytesPerRow apart.
          int nRowOffset1 = dataOffset + bytesPerRow * iRow;
          int nRowOffset2 = dataOffset + bytesPerRow * nextRow;
          // Column c lives in byte c / pixelNumberPerByte at slot c % pixelNumberPerByte: column 5
          // at 4 pixels per byte is byte 1, slot 1.
          int nColOffset1 = iCol / pixelNumberPerByte;
          int nColOffset2 = nextCol / pixelNumberPerByte;
          int nColShift1  = iCol % pixelNumberPerByte;
          int nColShift2  = nextCol % pixelNumberPerByte;

          // Reuse the values of the previous row when possible
          int upLeft;
          int upRight;
          if (iRow == lastUpRow)
          {
            upLeft = lastUpLeft;
            upRight = lastUpRight;
          }
          else
            if (iRow == lastDownRow)
            {
              upLeft = lastDownLeft;
              upRight = lastDownRight;
            }
            else
            {
              upLeft = readPixelValue(bitsPerPixel, bitsPerPixelMask, alphaStep, nColOffset1 + nRowOffset1, nColShift1);
              upRight = readPixelValue(bitsPerPixel, bitsPerPixelMask, alphaStep, nColOffset2 + nRowOffset1, nColShift2);
            }

          int downLeft;
          int downRight;
          if (nextRow == lastDownRow)
          {
            downLeft = lastDownLeft;
            downRight = lastDownRight;
          }
          else
            if (nextRow == lastUpRow)
            {
              downLeft = lastUpLeft;
              downRight = lastUpRight;
            }
            else
            {
              downLeft = readPixelValue(bitsPerPixel, bitsPerPixelMask, alphaStep, nColOffset1 + nRowOffset2, nColShift1);
              downRight = readPixelValue(bitsPerPixel, bitsPerPixelMask, alphaStep, nColOffset2 + nRowOffset2, nColShift2);
            }

          // Recalc interpolation
          int resultOpacity = PixelInterpolator.interpolate(
                                        upLeft,
                                        upRight,
                                        downLeft,
                                        downRight,
                                        srcX, srcY, iCol, iRow);

          // Draw pixel
          if (resultOpacity != 0)
          {
            // Only nonzero opacities reach MessageHandler.
            MessageHandler.drawPixel(dstX, dstY, resultOpacity);
          }

          // Remembers this row pair and its values for the next destination row.
          lastUpRow = iRow;
          lastDownRow = nextRow;
          lastUpLeft = upLeft;
          lastUpRight = upRight;
          lastDownLeft = downLeft;
          lastDownRight = downRight;
          srcY += ddy;
        }

        srcX += ddx;
      }
    }
    
    /**
     * Ceiling division through float: 5 and 4 give 2, and 8 and 4 give 2.
     */
    public static int divideRounded(int x, int divisor) {
        return (int) FloatMath.ceil((float) x / divisor);
    }

    /**
     * Computes one bilinear sample at column, row with fractions fx and fy from four neighbours;
     * fx 0.25 and fy 0.5 give weights 0.375, 0.125, 0.375 and 0.125.
     */
    protected int interpolateBilinear(int dataOffset, int column,
                                      int row, int bitsPerPixel,
                                      int pixelNumberPerByte, int bytesPerRow,
                                      int bitsPerPixelMask, int alphaStep,
                                      float fx, float fy)
    {
        int nRowOffset = dataOffset + bytesPerRow * row;
        int nColOffset1 = nRowOffset + column / pixelNumberPerByte;
        int nColOffset2 = nRowOffset + (column + 1) / pixelNumberPerByte;
        int nColShift1 = column % pixelNumberPerByte;
        int nColShift2 = (column + 1) % pixelNumberPerByte;

        return (int) (readPixelValue(bitsPerPixel, bitsPerPixelMask, alphaStep, nColOffset1, nColShift1) * (1.0F - fx) * (1.0F - fy)
                + readPixelValue(bitsPerPixel, bitsPerPixelMask, alphaStep, nColOffset2, nColShift2) * fx * (1.0F - fy)
                + readPixelValue(bitsPerPixel, bitsPerPixelMask, alphaStep, nColOffset1 + bytesPerRow, nColShift1) * fy * (1.0F - fx)
                + readPixelValue(bitsPerPixel, bitsPerPixelMask, alphaStep, nColOffset2 + bytesPerRow, nColShift2) * (fx * fy));
    }

    private int readPixelValue(
                    int bitsPerPixel,
                    int bitsPerPixelMask,
                    int alphaStep,
                    int shiftInData,
                    int shift)
    {
        // Takes the pixel at slot shift, bits shift*bitsPerPixel upward, then scales by alphaStep:
        // at 2 bpp slot 3 reads bits 6 and 7, and value 3 gives 255.
        return (((FontData.getInstance().readByte(shiftInData) >> ((shift) * bitsPerPixel)) & bitsPerPixelMask)* alphaStep);
    }


    /**
     * A null table decodes every time; otherwise position selects the cache slot.
     */
    private int resolveCharCode(CharSource tableRef,
                                int codePoint, 
                                CharSource codeTable,
                                IntRef position)
    {
        if (codeTable == null)
        {
          return decodeCharCode(tableRef, codePoint);
        }
        else
        {
            return lookupCachedCharCode(tableRef, codePoint, codeTable,position);
        }
    }

    /**
     * Returns the char code cached for the given text position, decoding and
     * caching it when the cache has no value yet.
     */
    private int lookupCachedCharCode(CharSource tableRef,
                                     int ccChar,
                                     CharSource codeTable,
                                     IntRef nPos)
    {
        // One int per text position, so position 3 is 12 bytes in; the table must be prefilled
        // with NO_VALUE, and since the key is only the position, cached codes hold only for the
        // same text and font.
        int charOffset = codeTable.getAddress() + (nPos.get(0) << 2);
        int cachedCharCode = codeTable.readInt(charOffset);

        if (cachedCharCode != NO_VALUE)
        {
            return cachedCharCode;
        }
        else
        {
          // nPos address no value yet, let's put it in its place
          cachedCharCode = decodeCharCode(tableRef, ccChar);

          // Stores the decoded code so later passes over this position skip the range scan.
          codeTable.writeInt(charOffset, cachedCharCode);

          return cachedCharCode;
        }
    }

    /**
     * Looks the character up in the font's ranges and reads its char code
     * from the code table.
     *
     * @param tableRef is the font data.
     * @param ccChar is the unicode character.
     * @return the char code of the character.
     */
    private int decodeCharCode(CharSource tableRef, int ccChar)
    {
        GlyphInfo gi = createCharInfo(tableRef);
        int entrySize, rangeCount;
        int     firstChar, rangeOffset, entryAddress, lastChar, 
                     codeOffset, bytesPerRange, bytesPerUnicodeCode;
        boolean longFormat;
        
        // Read number of different groups of tables and get longFormat
        entrySize = GlyphInfo.getEntrySize(gi);
        longFormat = GlyphInfo.isLongFormat(gi);
        // Each range is a first and a last code of entrySize bytes each, 1, 2 or 4.
        bytesPerRange = 2 * entrySize;
        // Code-table entries are 4 bytes in long format, otherwise 2.
        bytesPerUnicodeCode = longFormat ? 4 : 2;

        rangeOffset = GlyphInfo.getTableStart(gi);
        rangeCount = GlyphInfo.getRunCount(gi);
        codeOffset = GlyphInfo.getDataOffset(gi);
        
        // Chars in the ranges passed so far; the code table lists all ranges back to back, so this
        // is the base entry index.
        int  charsBefore=0;
        for (int i = 0; i<rangeCount;i++)
        {
          // For external fonts the range is first read into the loader buffer.
          entryAddress = getTableAddress(gi, rangeOffset, bytesPerRange);

          // starting and ending char codes are read according to the entry size
          switch (entrySize)
          {
          case 2:
            firstChar = ByteOrder.readUnsignedShort(FontData.getInstance().readShort(entryAddress));
            lastChar = ByteOrder.readUnsignedShort(FontData.getInstance().readShort(entryAddress + 2));
            break;
          case 4:
            firstChar = ByteOrder.readInt(FontData.getInstance().readInt(entryAddress));
            lastChar = ByteOrder.readInt(FontData.getInstance().readInt(entryAddress + 4));
            break;
          default:
            firstChar = ByteConverter.toUnsigned(FontData.getInstance().readByte(entryAddress));
            lastChar = ByteConverter.toUnsigned(FontData.getInstance().readByte(entryAddress + 1));
            break;
          }

          // The scan stops at the first range starting above ccChar, so ranges must be in
          // ascending order.
          if (ccChar < firstChar)
          {
            // ccChar is not in the ccChar range of the subTable
            break;
          }

          if (ccChar <= lastChar)
          {
            // Move codeOffset to the corresponding character code
            codeOffset += ((charsBefore + (ccChar - firstChar)) * bytesPerUnicodeCode);
            break;
          }

          charsBefore += lastChar - firstChar + 1;
          // Move to next group of tables
          rangeOffset += bytesPerRange;
        }

        // Read character code
        entryAddress = getTableAddress(gi, codeOffset, bytesPerUnicodeCode);

        // A char in no range leaves codeOffset unchanged, so it reads the first code entry.
        if (longFormat)
        {
          return ByteOrder.readInt(FontData.getInstance().readInt(entryAddress));
        }
        return ByteOrder.readUnsignedShort(FontData.getInstance().readShort(entryAddress));
    }
    
    // Whether a glyph of the given width, followed by the caret, goes past the maximum text width
    private boolean overflowsClip(boolean truncateText,int penX, int glyphWidth, int maxTextWidth)
    {
      // Example: penX 50, width 4 and maxTextWidth 59 give 60, which overflows; with truncateText
      // false nothing overflows.
      return truncateText && ((penX + glyphWidth + 7 - 1) > maxTextWidth);// caret size == 7
    }

    protected int getAdvance(GlyphInfo gi, int index)
    {
        // Reads the glyph header at the index; for external fonts only 2 bytes are fetched into
        // the loader buffer.
        return GlyphHeader.getAdvance(getTableAddress(gi, index, 2), GlyphInfo.isMirrored(gi));
    }

    protected GlyphInfo createCharInfo(CharSource tableRef) {
        // Each call wraps the font address anew, including the one inside decodeCharCode.
        return new GlyphInfo(tableRef.getAddress());
    }

    protected int loadGlyph(GlyphInfo gi, int glyphOffset) {
        // Internal fonts already sit in memory and report 0; external ones report the loader's
        // result, and callers skip drawing when it is negative.
        return (GlyphInfo.isExternal(gi) ? DrawContext
                .getIExternalLoader().loadGlyph(gi, glyphOffset) : 0);
    }

    protected int getGlyphOffset(GlyphInfo gi, int tableIndex) {
        // Header entry at tableIndex; its size depends on mirroring.
        return (getTableAddress(gi, tableIndex, GlyphHeader.getEntrySize(GlyphInfo.isMirrored(gi))));
    }

    // External fonts are loaded into the loader's buffer first
    private static int getTableAddress(GlyphInfo gi, int tableIndex, int size) {
        // External fonts: size bytes at tableIndex are read into the loader buffer, and the
        // buffer's address is returned instead of a font address.
        if (GlyphInfo.isExternal(gi)) {
            DrawContext.getIExternalLoader().read(
                    GlyphInfo.getExternalHandle(gi), tableIndex, size);
            return DrawContext.getIExternalLoader().getBuffer().getAddress();
        }
        return gi.getAddress() + tableIndex;
    }

    private static int getBaseAddress(GlyphInfo gi) {
        // Points just past one header entry, where the glyph bitmap starts.
        return (GlyphInfo.isExternal(gi) ? DrawContext
                .getIExternalLoader().getBuffer().getAddress() : gi
                .getAddress()) + GlyphHeader.getEntrySize(GlyphInfo.isMirrored(gi));
    }

    private static int getOffsetAddress(GlyphInfo gi,int baseAddress, int tableIndex) {
        // External data already sits in the loader buffer, so the index is not added again.
        return (GlyphInfo.isExternal(gi)) ? baseAddress : baseAddress + tableIndex;
    }

    private int writeGlyphData(GlyphInfo gi, int dataIndex, int dataLength, CharSource toFill) {
        if (GlyphInfo.isExternal(gi)) {
            int handle = GlyphInfo.getExternalHandle(gi);
            int errorID = DrawContext.getIExternalLoader()
                    .read(handle, dataIndex, dataLength, toFill);

            // On a read error the handle is released before the error code is returned.
            if (errorID != 0) {
                DrawContext.getIExternalLoader().release(handle);
            }

            return errorID;
        }

        // Internal fonts copy straight from font memory and always report 0.
        FontData.getInstance().copy(
                gi.getAddress() + dataIndex, toFill.getAddress(), dataLength);
        return 0;
    }

    /**
     * This function reads a char in the source.
     * @param text the source.
     * @param count the number of chars inside the source.
     * @param rPos is the position of next char to read, advanced by one.
     *
     * @return the read char.
     */
    private int readChar(CharSource text,int count, IntRef rPos)
    {
        // Chars are 2 bytes each, so position 3 is address + 6.
        char ch = text.getChar(text.getAddress() + (rPos.get(0) << 1));
        rPos.set(0, rPos.get(0) + 1);

        return ch;
    }    
    
    private boolean isHighSurrogate(int value)
    {
        return value >= HIGH_SURROGATE_START && value <= HIGH_SURROGATE_END;
    }
    
    private boolean isLowSurrogate(int value)
    {
        return value >= LOW_SURROGATE_START && value <= LOW_SURROGATE_END;
    }
    
    private int combineSurrogates(int high, int low)
    {
        // Example: high 0xD83D and low 0xDE00 give (0x3D << 10) + 0x200 + 0x10000 = 0x1F600.
        return ((high - HIGH_SURROGATE_START) << 10) + (low - LOW_SURROGATE_START) + SURROGATE_OFFSET;
    }

  /**
   * This function reads a code point in the source, combining surrogate pairs.
   * @param text the source.
   * @param charCount the number of chars inside the source.
   * @param index receives the position of the read code point.
   * @param rPos is the position of next char to read.
   *
   * @return the read code point.
   */
    private int readCodePoint(CharSource text,int charCount,  IntRef index, IntRef rPos)
    {
        // index gets the start position, so a pair reports the position of its high half.
        index.set(0, rPos.get(0));
        int c = readChar(text, charCount,rPos);
        // A high surrogate as the last char is returned on its own.
        if (isHighSurrogate(c) && (rPos.get(0) < charCount))
        {
            int lo = readChar(text, charCount,rPos);
            // An unpaired high surrogate is returned alone, and the char after it is read again on
            // the next call.
            if (isLowSurrogate(lo))
            {
                return combineSurrogates(c, lo);
            }
            else
            {
                // undo the last advance
                rPos.set(0, rPos.get(0)-1);
            }
        }
        return c;
    }
}
