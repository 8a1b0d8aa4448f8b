/*
 * Reads characters from a Reader into a circular buffer and records the line and column of every
 * buffered character, so a token's text and its begin and end positions can be recovered later.
 * readChar advances bufpos, calls fillBuff when buffered data runs out, and calls updateLineColumn
 * to stamp positions. BeginToken marks tokenBegin. backup moves bufpos back and counts the
 * characters in inBuf, which readChar then replays without recomputing positions. fillBuff reuses
 * free space before tokenBegin or grows the arrays through expandBuffer, so characters from
 * tokenBegin onward stay in place.
 */
package net.dallatro.jsqlparser.parser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

/** A character stream that keeps track of line and column positions of tokens. */

public class SimpleCharStream
{
  /** Whether parser is static. */
  public static final boolean staticFlag = false;
  /**
   * @return the end column of the current token
   * @deprecated @see #getEndColumn
   */

  @Deprecated
  public int getColumn() {
    return columns[bufpos];
  }

  /**
   * @return the end line of the current token
   * @deprecated @see #getEndLine
   */

  @Deprecated
  public int getLine() {
    return lines[bufpos];
  }

  /** Get token end column number. */
  public int getEndColumn() {
    return columns[bufpos];
  }

  /** Get token end line number. */
  public int getEndLine() {
    return lines[bufpos];
  }

  /** Get token beginning column number. */
  public int getBeginColumn() {
    // Begin positions read the slot at tokenBegin, so they are meaningful only after BeginToken
    // has set it.
    return columns[tokenBegin];
  }

  /** Get token beginning line number. */
  public int getBeginLine() {
    return lines[tokenBegin];
  }

  /** Backup a number of characters. */
  public void backup(int amount) {

    // Backed-up characters are counted in inBuf so readChar returns them again from the buffer;
    // bufpos wraps below zero, e.g. bufferSize 4096, bufpos 1, amount 3 gives -2 + 4096 = 4094.
    inBuf += amount;
    if ((bufpos -= amount) < 0)
      bufpos += bufferSize;
  }

  /** Constructor. */
  public SimpleCharStream(Reader dstream, int startline,
                          int startcolumn, int buffersize)
  {
    inputStream = dstream;
    line = startline;
    // Stored one below the start column because updateLineColumn increments column before
    // recording it, so the first character gets startcolumn.
    column = startcolumn - 1;

    bufferSize = buffersize;
    available = buffersize;
    buffer = new char[buffersize];
    lines = new int[buffersize];
    columns = new int[buffersize];
  }

  /** Constructor. */
  public SimpleCharStream(Reader dstream, int startline, int startcolumn)
  {
    this(dstream, startline, startcolumn, 4096);
  }

  /** Constructor. */
  public SimpleCharStream(Reader dstream)
  {
    this(dstream, 1, 1, 4096);
  }

  /**
   * Current length of buffer, lines and columns; expandBuffer grows it by 2048.
   */
  int bufferSize;

  protected int [] lines;

  protected char [] buffer;

  protected int column = 0;

  protected int line = 1;

  /**
   * Index of the last character returned; it starts at -1 so the first increment lands on slot 0.
   */
  public int bufpos = -1;

  /**
   * Upper index for the next fill; lowered to tokenBegin when fillBuff wraps round, so refilling
   * stops before the token being built.
   */
  int available;
  protected Reader inputStream;
  /** Reinitialise. */
  public void ReInit(Reader dstream, int startline,
                     int startcolumn, int buffersize)
  {
    inputStream = dstream;
    line = startline;
    column = startcolumn - 1;

    // The arrays are reused when the requested size matches, and reallocated after Done has nulled
    // them.
    if (buffer == null || buffersize != buffer.length)
    {
      this.bufferSize = buffersize;
      available = buffersize;
      buffer = new char[buffersize];
      lines = new int[buffersize];
      columns = new int[buffersize];
    }
    // All read state is reset, so backed-up characters or a pending line ending from the previous
    // input are dropped.
    prevCharIsCR = false;
    prevCharIsLF = false;
    maxNextCharInd = 0;
    inBuf = 0;
    tokenBegin = 0;
    bufpos = -1;
  }

  /** Reinitialise. */
  public void ReInit(Reader dstream, int startline, int startcolumn)
  {
    ReInit(dstream, startline, startcolumn, 4096);
  }

  /** Reinitialise. */
  public void ReInit(Reader dstream)
  {
    ReInit(dstream, 1, 1, 4096);
  }

  /** Constructor. */
  public SimpleCharStream(InputStream dstream, String encoding, int startline,
                          int startcolumn, int buffersize) throws UnsupportedEncodingException
  {
    // A null encoding falls back to the platform default charset of InputStreamReader.
    this(encoding == null ? new InputStreamReader(dstream) : new InputStreamReader(dstream, encoding), startline, startcolumn, buffersize);
  }

  /** Constructor. */
  public SimpleCharStream(InputStream dstream, int startline,
                          int startcolumn, int buffersize)
  {
    this(new InputStreamReader(dstream), startline, startcolumn, buffersize);
  }

  /** Constructor. */
  public SimpleCharStream(InputStream dstream, String encoding, int startline,
                          int startcolumn) throws UnsupportedEncodingException
  {
    this(dstream, encoding, startline, startcolumn, 4096);
  }

  /** Constructor. */
  public SimpleCharStream(InputStream dstream, int startline,
                          int startcolumn)
  {
    this(dstream, startline, startcolumn, 4096);
  }

  /** Constructor. */
  public SimpleCharStream(InputStream dstream, String encoding) throws UnsupportedEncodingException
  {
    this(dstream, encoding, 1, 1, 4096);
  }

  /** Constructor. */
  public SimpleCharStream(InputStream dstream)
  {
    this(dstream, 1, 1, 4096);
  }

  /** Reinitialise. */
  public void ReInit(InputStream dstream, String encoding, int startline,
                     int startcolumn, int buffersize) throws UnsupportedEncodingException
  {
    ReInit(encoding == null ? new InputStreamReader(dstream) : new InputStreamReader(dstream, encoding), startline, startcolumn, buffersize);
  }

  /** Reinitialise. */
  public void ReInit(InputStream dstream, int startline,
                     int startcolumn, int buffersize)
  {
    ReInit(new InputStreamReader(dstream), startline, startcolumn, buffersize);
  }

  /** Reinitialise. */
  public void ReInit(InputStream dstream, String encoding) throws UnsupportedEncodingException
  {
    ReInit(dstream, encoding, 1, 1, 4096);
  }

  /** Reinitialise. */
  public void ReInit(InputStream dstream)
  {
    ReInit(dstream, 1, 1, 4096);
  }
  /** Reinitialise. */
  public void ReInit(InputStream dstream, String encoding, int startline,
                     int startcolumn) throws UnsupportedEncodingException
  {
    ReInit(dstream, encoding, startline, startcolumn, 4096);
  }
  /** Reinitialise. */
  public void ReInit(InputStream dstream, int startline,
                     int startcolumn)
  {
    ReInit(dstream, startline, startcolumn, 4096);
  }
  /** Get token literal value. */
  public String GetImage()
  {
    // A token that wraps past the array end is joined from two pieces; e.g. bufferSize 4096,
    // tokenBegin 4090, bufpos 2 gives 6 characters from 4090 to 4095 plus 3 from 0 to 2.
    if (bufpos >= tokenBegin)
      return new String(buffer, tokenBegin, bufpos - tokenBegin + 1);
    else
      return new String(buffer, tokenBegin, bufferSize - tokenBegin) +
          new String(buffer, 0, bufpos + 1);
  }

  /** Get the suffix. */
  public char[] GetSuffix(int len)
  {
    char[] ret = new char[len];

    // Returns the last len characters up to bufpos; with bufpos 2 and len 5, two come from the
    // array's end and three from slots 0 to 2.
    if ((bufpos + 1) >= len)
      System.arraycopy(buffer, bufpos - len + 1, ret, 0, len);
    else
    {
      System.arraycopy(buffer, bufferSize - (len - bufpos - 1), ret, 0,
                       len - bufpos - 1);
      System.arraycopy(buffer, 0, ret, len - bufpos - 1, bufpos + 1);
    }

    return ret;
  }

  /** Reset buffer when finished. */
  public void Done()
  {
    // No read can succeed after this until a ReInit allocates new arrays.
    buffer = null;
    lines = null;
    columns = null;
  }

  /** Method to adjust line and column numbers for the start of a token. */
  public void adjustBeginLineColumn(int newLine, int newCol)
  {
    int start = tokenBegin;
    int len;

    // len counts the characters from tokenBegin to bufpos across the wrap, plus the inBuf
    // characters still ahead of bufpos.
    if (bufpos >= tokenBegin)
    {
      len = bufpos - tokenBegin + inBuf + 1;
    }
    else
    {
      len = bufferSize - tokenBegin + bufpos + 1 + inBuf;
    }

    int i = 0, j = 0, k = 0;
    int nextColDiff = 0, columnDiff = 0;

    // While a character shares its line with the next one, it moves to newLine and gets newCol
    // plus the accumulated offset, which keeps the original gaps between columns.
    while (i < len &&
        lines[j = start % bufferSize] == lines[k = ++start % bufferSize])
    {
      lines[j] = newLine;
      nextColDiff = columnDiff + columns[k] - columns[j];
      columns[j] = newCol + columnDiff;
      columnDiff = nextColDiff;
      i++;
    }

    // At the first line change the rest of the span gets new line numbers, incremented each time a
    // stored line differs from the following one; their columns are left unchanged.
    if (i < len)
    {
      lines[j] = newLine++;
      columns[j] = newCol + columnDiff;

      while (i++ < len)
      {
        if (lines[j = start % bufferSize] != lines[++start % bufferSize])
          lines[j] = newLine++;
        else
          lines[j] = newLine;
      }
    }

    // The running line and column continue from the last rewritten slot so later characters follow
    // on.
    line = lines[j];
    column = columns[j];
  }
  /** End of the characters read so far into the buffer. */
  protected int maxNextCharInd = 0;
  /** Number of backed-up characters still to be re-read. */
  protected int inBuf = 0;

  /**
   * Pending line-break flags: the line advances at the character after a break, so a \r\n pair
   * counts once.
   */
  protected boolean prevCharIsCR = false;
  protected boolean prevCharIsLF = false;

  protected int tabSize = 8;
  /** Column numbers of the buffered characters. */
  protected int[] columns;
  /** Set the TabSize to be used when setting the column number. */
  protected void setTabSize(int i) { tabSize = i; }

  /** Get the TabSize to be used when setting the column number. */
  protected int getTabSize(int i) { return tabSize; }

  /**
   * Index of the current token's first character; -1 while BeginToken reads, which tells fillBuff
   * that no token needs to be kept.
   */
  int   tokenBegin;
  /**
   * Grows all three arrays by 2048 and moves the token to index 0, so tokenBegin becomes 0 and
   * bufpos and maxNextCharInd shift by the same amount.
   */
  protected void expandBuffer(boolean wrapAround)
  {
    char[] newbuffer = new char[bufferSize + 2048];
    int newLines[] = new int[bufferSize + 2048];
    int newcolumns[] = new int[bufferSize + 2048];

    try
    {
      // With wrapAround the token runs from tokenBegin to the array end and then continues from 0,
      // so both pieces are copied in order.
      if (wrapAround)
      {
        System.arraycopy(buffer, tokenBegin, newbuffer, 0, bufferSize - tokenBegin);
        System.arraycopy(buffer, 0, newbuffer, bufferSize - tokenBegin, bufpos);
        buffer = newbuffer;

        System.arraycopy(lines, tokenBegin, newLines, 0, bufferSize - tokenBegin);
        System.arraycopy(lines, 0, newLines, bufferSize - tokenBegin, bufpos);
        lines = newLines;

        System.arraycopy(columns, tokenBegin, newcolumns, 0, bufferSize - tokenBegin);
        System.arraycopy(columns, 0, newcolumns, bufferSize - tokenBegin, bufpos);
        columns = newcolumns;

        // E.g. bufferSize 4096, tokenBegin 4000, bufpos 50: bufpos becomes 50 + 96 = 146.
        maxNextCharInd = (bufpos += (bufferSize - tokenBegin));
      }
      else
      {
        System.arraycopy(buffer, tokenBegin, newbuffer, 0, bufferSize - tokenBegin);
        buffer = newbuffer;

        System.arraycopy(lines, tokenBegin, newLines, 0, bufferSize - tokenBegin);
        lines = newLines;

        System.arraycopy(columns, tokenBegin, newcolumns, 0, bufferSize - tokenBegin);
        columns = newcolumns;

        maxNextCharInd = (bufpos -= tokenBegin);
      }
    }
    catch (Throwable t)
    {
      throw new Error(t.getMessage());
    }

    bufferSize += 2048;
    available = bufferSize;
    tokenBegin = 0;
  }
  protected void fillBuff() throws IOException
  {
    // A new fill limit is chosen only once the old one is used up. When the buffer has already
    // wrapped, the limit extends to the end if the token lies before available, the buffer grows
    // with wrap if fewer than 2048 slots separate available from tokenBegin, and otherwise reading
    // stops at tokenBegin.
    if (maxNextCharInd == available)
    {
      // At the array end: wrap to 0 and read only up to tokenBegin if more than 2048 slots before
      // the token are free, wrap freely if no token is kept, otherwise grow in place.
      if (available == bufferSize)
      {
        if (tokenBegin > 2048)
        {
          bufpos = maxNextCharInd = 0;
          available = tokenBegin;
        }
        else if (tokenBegin < 0)
          bufpos = maxNextCharInd = 0;
        else
          expandBuffer(false);
      }
      else if (available > tokenBegin)
        available = bufferSize;
      else if ((tokenBegin - available) < 2048)
        expandBuffer(true);
      else
        available = tokenBegin;
    }

    int i;
    try {
      // A read of -1 means end of input: the reader is closed and an IOException is thrown.
      if ((i = inputStream.read(buffer, maxNextCharInd,
          available - maxNextCharInd)) == -1) {
        inputStream.close();
        throw new IOException();
      }
      else
        maxNextCharInd += i;
      return;
    }
    catch(IOException e) {
      // On failure bufpos steps back to undo readChar's increment, with backup(0) wrapping it to
      // the array end, and an unset tokenBegin is pointed there so the getters stay in range.
      --bufpos;
      backup(0);
      if (tokenBegin == -1)
        tokenBegin = bufpos;
      throw e;
    }
  }
  /** Start. */
  public char BeginToken() throws IOException
  {
    // -1 lets fillBuff recycle the whole buffer while the first character is read.
    tokenBegin = -1;
    char c = readChar();
    tokenBegin = bufpos;

    return c;
  }
  protected void updateLineColumn(char c)
  {
    // column is incremented first; a line break seen before this character then resets it to 1 and
    // bumps line.
    column++;

    if (prevCharIsLF)
    {
      prevCharIsLF = false;
      line += (column = 1);
    }
    else if (prevCharIsCR)
    {
      prevCharIsCR = false;
      // For \r\n the CR's pending break passes to the LF, so the line advances once, at the
      // character after the LF.
      if (c == '\n')
      {
        prevCharIsLF = true;
      }
      else
        line += (column = 1);
    }

    switch (c)
    {
      case '\r':
        prevCharIsCR = true;
        break;
      case '\n':
        prevCharIsLF = true;
        break;
      case '\t':
        // Tabs move to the next multiple of tabSize; e.g. with tabSize 8, a tab at column 4 stores
        // 8, so the next character is at 9.
        column--;
        column += (tabSize - (column % tabSize));
        break;
      default:
        break;
    }

    lines[bufpos] = line;
    columns[bufpos] = column;
  }
  /** Read a character. */
  public char readChar() throws IOException
  {
    // Replayed characters keep the positions stored when they were first read, so updateLineColumn
    // is not called again.
    if (inBuf > 0)
    {
      --inBuf;

      if (++bufpos == bufferSize)
        bufpos = 0;

      return buffer[bufpos];
    }

    // Wrapping of fresh reads happens in fillBuff, which resets bufpos to 0 when it wraps round.
    if (++bufpos >= maxNextCharInd)
      fillBuff();

    char c = buffer[bufpos];

    updateLineColumn(c);
    return c;
  }
}
