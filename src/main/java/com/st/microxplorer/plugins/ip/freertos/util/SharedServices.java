/*
 * Answers questions the FreeRTOS code generation needs about names and types. It checks whether an
 * identifier is a C keyword, and whether a type stem plus "Handle" is a reserved FreeRTOS handle
 * type. It also checks whether the loaded MCU database version reaches the minimum for code
 * generation, and finds how many bytes an element type takes. Every member is static and the lists
 * are constant arrays, so there is no shared mutable state and no call order to respect.
 */
package com.st.microxplorer.plugins.ip.freertos.util;

import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.util.Traces;
import com.st.microxplorer.util.UtilVersion;

import java.util.Arrays;
import java.util.List;

/**
 * Static-only holder; it is final and has a private constructor, so it can be neither subclassed
 * nor instantiated.
 */
public final class SharedServices {

	private SharedServices() {
		// Throwing here stops even a reflective call from producing an instance.
		throw new AssertionError();
	}
	  
        
    /**
     * The 32 C keywords, matched exactly and case-sensitively by isCKeyword.
     */
    private final static String keywords[] = {"auto",
                                              "break",
                                              "case",
                                              "char",
                                              "const",
                                              "continue",
                                              "default",
                                              "do",
                                              "double",
                                              "else",
                                              "enum",
                                              "extern",
                                              "float",
                                              "for",
                                              "goto",
                                              "if",
                                              "int",
                                              "long",
                                              "register",
                                              "return",
                                              "short",
                                              "signed",
                                              "sizeof",
                                              "static",
                                              "struct",
                                              "switch",
                                              "typedef",
                                              "union",
                                              "unsigned",
                                              "void",
                                              "volatile",
                                              "while"};
	

    /**
     * Wraps the array as a list on each call, and the lookup uses equals, so "Int" or " int" are
     * not treated as keywords.
     */
    public static boolean isCKeyword(String identifier) {
        List<String> list = Arrays.asList(keywords); 
        return list.contains(identifier);
    }

    private static final String[] freertosReservedTypes = {"xTaskHandle",
                                                           "xQueueHandle",
                                                           "xSemaphoreHandle",
                                                           "xQueueSetHandle",
                                                           "xQueueSetMemberHandle",
                                                           "xTimerHandle"};
     
    /**
     * Appends "Handle" before the lookup, so the caller passes the stem: "xTask" becomes
     * "xTaskHandle" and gives true, while "xTaskHandle" becomes "xTaskHandleHandle" and gives
     * false.
     */
    public static boolean isFreeRTOSReservedType(String aType) {
        List<String> list = Arrays.asList(freertosReservedTypes); 
        String myType = aType + "Handle";
        return list.contains(myType);
    }

    /**
     * Both version strings go through the same UtilVersion.extractNumber, so the comparison is
     * like for like. It is true when the number in use is equal to or above the one for
     * "DB.4.0.70".
     */
    public static boolean databaseCompatibleWithCodeGen() {
        String dbVersion = Mcu.getMxDataBaseVersion();
        long dbVersionInUse = UtilVersion.extractNumber(dbVersion);
        long dbVersionMin = UtilVersion.extractNumber("DB.4.0.70");
        Traces.debugTrace("dbVersionInUse: " + dbVersionInUse);
        Traces.debugTrace("dbVersionMin: " + dbVersionMin);
        return (dbVersionInUse >= dbVersionMin);
    }

    /**
     * Returns a byte count. A plain integer string is returned as parsed; otherwise the trimmed
     * type name maps to 1, 2, 4 or 8, with -1 when nothing matches.
     */
    public static int computesTypeSize(String elementSize) {
        int elementSizeNb;
        try {
            elementSizeNb = Integer.parseInt(elementSize);
        } catch (Exception e) {
            // The split pieces only feed the debug traces; the matching below uses the whole
            // trimmed string.
            final String[] strings = elementSize.trim().split(" ");
            Traces.debugTrace("AFTER SPLIT: ");
            for (String s : strings) {
                Traces.debugTrace("SPLIT: ===" + s + "===");
            }
            // Trimming lets " uint16_t ", which parseInt rejects, still match its case and give 2.
            elementSize = elementSize.trim();
            elementSizeNb = 0;
            switch (elementSize) {
                case "uint8_t",
                        "int8_t",
                        "char",
                        "portCHAR":
                    elementSizeNb = 1;
                    break;
                case "uint16_t",
                        "int16_t",
                        "short",
                        "portSHORT":
                    elementSizeNb = 2;
                    break;
                case "uint32_t",
                        "int32_t",
                        "int",
                        "long",
                        "float":
                    elementSizeNb = 4;
                    break;
                case "uint64_t",
                        "int64_t",
                        "double":
                    elementSizeNb = 8;
                    break;
                default: // Other types: guess the size from their content
                    // The checks run in order, so a pointer is caught first: "char *" gives 4 and
                    // "unsigned char" gives 1. "short int" gives 2 because short is tested before
                    // int, and "struct foo" gives -1.
                    if (elementSize.contains("*"))
                        elementSizeNb = 4;
                    else if (elementSize.contains("char"))
                        elementSizeNb = 1;
                    else if (elementSize.contains("short"))
                        elementSizeNb = 2;
                    else if (elementSize.contains("int"))
                        elementSizeNb = 4;
                    else
                        elementSizeNb = -1;
                    break;
            }
        }
        return elementSizeNb;
    }


}
