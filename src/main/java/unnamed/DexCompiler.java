/*
 * Runs smali's lexer, parser and tree walker in turn over one class's text, each wired to record
 * only the first error in a shared one-slot array. A recorded error is thrown after parsing and
 * again after walking, so the walker never runs on a tree that failed to parse.
 */
package unnamed;

import org.antlr.runtime.CommonTokenStream;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.Token;
import org.antlr.runtime.TokenSource;
import org.antlr.runtime.tree.CommonTreeNodeStream;
import org.jf.dexlib2.Opcodes;
import org.jf.dexlib2.iface.ClassDef;
import org.jf.dexlib2.writer.builder.DexBuilder;
import org.jf.smali.InvalidToken;
import org.jf.smali.smaliFlexLexer;
import org.jf.smali.smaliParser;
import org.jf.smali.smaliTreeWalker;

import java.io.StringReader;

/**
 * Assembles the smali text of one class (smali 2.5.2). The first error stops it with its line and
 * column.
 */
public final class DexCompiler {
	/**
	 * The class, also put into section when one is given.
	 */
	public static ClassDef compile(String text, DexSection section, DexOptions options) throws Exception {
		// One-element array so the anonymous classes can set it; once filled, neither report nor
		// the token source replaces it, so the earliest error wins.
		final DexSyntaxException[] error = new DexSyntaxException[1];
		final smaliFlexLexer lexer = new smaliFlexLexer(new StringReader(text), options.apiLevel);
		lexer.setSuppressErrors(true);
		TokenSource source = new TokenSource() {
			@Override
			public Token nextToken() {
				Token token = lexer.nextToken();
				// Invalid tokens still pass on to the parser; only the first one's position and
				// message are kept.
				if (token instanceof InvalidToken && error[0] == null) {
					error[0] = new DexSyntaxException(token.getLine(), token.getCharPositionInLine(), ((InvalidToken) token).getMessage());
				}
				return token;
			}

			@Override
			public String getSourceName() {
				return lexer.getSourceName();
			}
		};
		CommonTokenStream tokens = new CommonTokenStream(source);
		smaliParser parser = new smaliParser(tokens) {
			@Override
			public void displayRecognitionError(String[] names, RecognitionException e) {
				report(error, e, getErrorMessage(e, names));
			}
		};
		parser.setApiLevel(options.apiLevel);
		smaliParser.smali_file_return result = parser.smali_file();
		if (error[0] != null) {
			throw error[0];
		}
		CommonTreeNodeStream nodes = new CommonTreeNodeStream(result.getTree());
		nodes.setTokenStream(tokens);
		smaliTreeWalker walker = new smaliTreeWalker(nodes) {
			@Override
			public void displayRecognitionError(String[] names, RecognitionException e) {
				report(error, e, getErrorMessage(e, names));
			}
		};
		walker.setApiLevel(options.apiLevel);
		// The walker builds the class with a DexBuilder using the same API level as lexing and
		// parsing.
		walker.setDexBuilder(new DexBuilder(Opcodes.forApi(options.apiLevel)));
		ClassDef def = walker.smali_file();
		if (error[0] != null) {
			throw error[0];
		}
		// Interning into section.pool adds the class to the dex being assembled; with no section
		// the class is only returned.
		if (def != null && section != null) {
			section.pool.internClass(def);
		}
		return def;
	}

	static void report(DexSyntaxException[] error, RecognitionException e, String message) {
		if (error[0] == null) {
			error[0] = new DexSyntaxException(e.line, e.charPositionInLine, message);
		}
	}
}
