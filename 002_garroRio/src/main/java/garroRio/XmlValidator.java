/*
 * Checks elements, optionally against a schema list, as opening and closing tags are reported,
 * keeping the open elements on a stack. Each push should be matched by popChecked or pop. Names
 * are compared by array reference, so a name matches only the same char[] instance the schema
 * holds.
 */
package garroRio;

public final class XmlValidator{

    private Element[] elements = new Element[5];
    /**
     * -1 means nothing is open, so the next push is treated as the document root.
     */
    private int depth = -1;
    /**
     * When null, only duplicate attributes are checked; otherwise entry 0 names the required root.
     */
    public SymbolData[] schemas;

    public final void push(Element element){
        if(schemas != null){
            char[] name = element.name;
            if(depth == -1){
                if(name != schemas[0].chars){
                    XmlAnalyserError error = new XmlAnalyserError(element);
                    error.code = 6;
                    error.args = new char[][]{schemas[0].chars};
                    throw error;
                }
            }else{
                // The top of the stack is the parent; its schema must exist and list this name
                // among its parts.
                Element parent = elements[depth];
                // find the schema of the enclosing element
                int i = schemas.length;
                do{
                    if(--i < 0){
                        XmlAnalyserError error = new XmlAnalyserError(element);
                        error.code = 5;
                        throw error;
                    }
                }while(schemas[i].chars != parent.name);
                // the element must be one of the children allowed there
                char[][] parts = schemas[i].parts;
                int j = parts.length;
                do{
                    if(--j < 0){
                        XmlAnalyserError error = new XmlAnalyserError(element);
                        error.code = 7;
                        throw error;
                    }
                }while(parts[j] != name);
            }
        }
        for(Element node = element;;){

            Attribute[] attrs = node.attributes;

            // reject attributes whose name appears more than once
            for(int i=attrs.length;--i>=0;){
                char[] chars = attrs[i].name;

                // Comparing with each earlier index reports a repeated name at the later of the
                // two occurrences.
                for(int j=i;--j>=0;){
                    if(attrs[j].name == chars){
                        XmlAnalyserError error = new XmlAnalyserError(attrs[i]);
                        error.code = 4;
                        throw error;
                    }
                }
            }

            if(schemas != null){

                SymbolData schema = null;
                for(int i=schemas.length;--i>=0;){
                    if(schemas[i].chars == node.name){
                        schema = schemas[i];
                        break;
                    }
                }
                if(schema == null){
                    throw new VendorError();
                }

                // attributes reordered to match the schema's attribute names
                Attribute[] matchedAttrs = new Attribute[schema.names.length];

                // Each attribute goes to the slot of its schema name, and an unlisted name fails
                // with code 8; schema names {id, type} with attributes (type) give {null, type}.
                inner :
                for(int i=attrs.length;--i>=0;){
                    char[] chars = attrs[i].name;

                    for(int j=matchedAttrs.length;--j>=0;){
                        if(schema.names[j] == chars){
                            matchedAttrs[j] = attrs[i];
                            continue inner;
                        }
                    }
                    XmlAnalyserError error = new XmlAnalyserError(attrs[i]);
                    error.code = 8;
                    throw error;
                }

                // A true flag marks an attribute that may be absent; a null slot with a false flag
                // fails with code 9.
                boolean[] optionals = schema.flags;

                for(int i=matchedAttrs.length;--i>=0;){
                    if(matchedAttrs[i] == null && !optionals[i]){
                        XmlAnalyserError error = new XmlAnalyserError(node);
                        error.code = 9;
                        error.args = new char[][]{schema.names[i]};
                        throw error;
                    }
                }

                node.children = matchedAttrs;
            }

            break;
        }
        // Overflow occurs only when depth reaches the array length: with 5 slots, depth becomes 5,
        // a 10-slot array receives the 5 copies, and the element goes to index 5.
        try{
            elements[++depth] = element;
        }catch(ArrayIndexOutOfBoundsException e){
            System.arraycopy(elements, 0, elements = new Element[depth<<1], 0, depth);
            elements[depth] = element;
        }
    }

    public final void popChecked(int start, char[] name){
        char[] s;
        // depth is lowered before the comparison, so the element stays popped even when the error
        // is thrown.
        if((s = elements[depth--].name) != name){
            XmlAnalyserError error = new XmlAnalyserError(start,start+name.length-1);
            error.code = 3;
            error.args = new char[][]{s};
            throw error;
        }
    }

    public final void pop(){
        --depth;
    }
}
