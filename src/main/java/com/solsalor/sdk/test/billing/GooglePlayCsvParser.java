/*
 * Reads a Google Play product CSV export into a set of GooglePlayProduct objects. parse reads the
 * stream line by line, skips the first line as a header and splits each remaining line on commas
 * with parseCsv. It then splits the fifth cell on semicolons into locale, title and description
 * triples and the seventh into price pairs, feeding everything to a GooglePlayProduct.Builder. Any
 * malformed line aborts the whole parse with an Exception naming the file and line.
 */
package com.solsalor.sdk.test.billing;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class GooglePlayCsvParser {

    /**
     * Used only to name the source in error messages.
     */
    private final String fileName;

    public GooglePlayCsvParser(String fileName) {
        this.fileName = fileName;
    }

    /**
     * This method parses a string into fields using simplified CSV rules
     *
     * @param line
     *            the string to be parsed
     * @param separator
     *            a single char that separates CSV fields
     * @param escapeCharacter
     *            a single char that makes the following char be taken literally
     * @return an array of fields from the input string
     * @throws Exception
     *            if the string ends with the escape character
     */
    private String[] parseCsv(String line, char separator, char escapeCharacter) throws Exception {

        List<String> fields = new ArrayList<String>();
        StringBuilder fieldBuilder = new StringBuilder();

        // There is no quote handling, only the escape character, and an empty line still yields
        // one empty field.
        char[] charArray = line.toCharArray();

        for (int currentChar = 0; currentChar < charArray.length; currentChar++) {

            char thisChar = charArray[currentChar];

            // we hit the escape character
            if (thisChar == escapeCharacter) {

                if (currentChar == charArray.length - 1) {
                    // the escape character is at the end of the string
                    throw new Exception("Unexpected escape character " + escapeCharacter);
                } else {

                    // the char following the escape character is added as is
                    char nextChar = charArray[++currentChar];

                    // The escape character itself is dropped, so with separator ',' the text
                    // a\,b,c gives the fields "a,b" and "c".
                    fieldBuilder.append(nextChar);
                }
            } else if (thisChar == separator) {
                // we hit a separator, we must add the previously parsed field
                fields.add(fieldBuilder.toString());

                // start a new field for the next iteration
                fieldBuilder.setLength(0);
            } else {
                // the current char must be added as is
                fieldBuilder.append(thisChar);
            }
        }

        // the very final word must be added to the list, as there is
        // no trailing sep
        fields.add(fieldBuilder.toString());

        // Adjacent separators give empty fields, so "a,,b" becomes ["a", "", "b"], and a trailing
        // separator adds a final empty field.
        return (fields.toArray(new String[fields.size()]));
    }

    /**
     * This method parses the google play csv file.
     * The first line is treated as a header and skipped; every other line must have 7 CSV fields:
     * product id, published state, purchase type, auto translate, product locales
     * (locale;title;description triples), auto-fill prices and localised prices (pairs).
     */
    public Set<GooglePlayProduct> parse(InputStream in) throws Exception {

        // prepare return collection
        Set<GooglePlayProduct> googleProductList = new HashSet<GooglePlayProduct>();

        // read the stream line by line
        BufferedReader br = new BufferedReader(new InputStreamReader(in));
        String line;

        int lineNum = 0;

        while ((line = br.readLine()) != null) {

            // is this the header line?
            lineNum++;

            System.out.println(line);

            // The first line is counted before this check so that error messages report the real
            // file line numbers.
            if (lineNum == 1) {
                System.out.println("Ignoring header line");
                continue;
            }

            // this is a valid line? Will split into seven fields
            String[] cells = parseCsv(line, ',', '\\');
            // Escaped commas do not split cells, so a line needs exactly six unescaped commas.
            if (cells.length != 7) {
                throw new Exception("Malformed Google Play CSV file " + fileName +
                        " at line " + lineNum + ": should have 7 CSV fields but found " + cells.length);
            }

            // now decode all
            GooglePlayProduct.Builder builder = new GooglePlayProduct.Builder()
                    .productId(cells[0])
                    .publishedState(cells[1])
                    .purchaseType(cells[2])
                    .autoTranslate(cells[3]);

            // The first split already removed one level of backslashes, so a literal semicolon
            // inside a title needs three backslashes before it in the raw line to survive this
            // second split as text.
            String rawLocalisedText[] = parseCsv(cells[4], ';', '\\');

            // An empty cell splits into one empty field, which fails this check, so each line must
            // carry at least one complete triple; "en_US;Gold;Coins" passes and adds one locale.
            if (rawLocalisedText.length % 3 != 0) {
                throw new Exception("Malformed Google Play CSV file " + fileName +
                        " at line " + lineNum + ": incomplete product locale");
            }

            for (int i = 0; i < rawLocalisedText.length; i += 3) {
                builder.productLocale(rawLocalisedText[i], rawLocalisedText[i + 1], rawLocalisedText[i + 2]);
            }

            builder.autoFillPrices(cells[5]);

            //process the localised price
            String[] localisedPricesRaw = parseCsv(cells[6], ';', '\\');

            // The same rule applies to prices, so an empty cell is rejected and four fields make
            // two pairs.
            if (localisedPricesRaw.length % 2 != 0) {
                throw new Exception("Malformed Google Play CSV file " + fileName +
                        " at line " + lineNum + ": incomplete localised price");
            }

            for (int i = 0; i < localisedPricesRaw.length; i += 2) {
                builder.localisedPrice(localisedPricesRaw[i], localisedPricesRaw[i + 1]);
            }

            GooglePlayProduct p = builder.build();

            // A HashSet keeps no line order.
            googleProductList.add(p);
        }

        return googleProductList;
    }
}
