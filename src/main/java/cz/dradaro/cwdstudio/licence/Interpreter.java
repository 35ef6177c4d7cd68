/*
 * Runs a small byte-coded program over an array of Object registers, whose instructions load
 * numbers, compare them, build puzzles and their editing forms, or abort with a licence exception.
 * The constructor copies both the code and the register array, run executes the code once in a
 * straight line from start to end, and getMem reads back whatever the program left in the
 * registers. Operands follow each opcode inline, with register indexes as single bytes, so the
 * register array must be large enough for every index the code names.
 */
package cz.dradaro.cwdstudio.licence;

import cz.dradaro.cwdstudio.config.ccwd.CCwdParams;
import cz.dradaro.cwdstudio.config.cwd.CrosswordParams;
import cz.dradaro.cwdstudio.config.cwd8d.Cwd8dParams;
import cz.dradaro.cwdstudio.dictionary.Dictionary;
import cz.dradaro.cwdstudio.puzzles.Puzzle;
import cz.dradaro.cwdstudio.puzzles.crossword.classic.CCwd;
import cz.dradaro.cwdstudio.puzzles.crossword.fillin.Crossword;
import cz.dradaro.cwdstudio.puzzles.crossword.fillin.CrosswordFactory;
import cz.dradaro.cwdstudio.puzzles.cwd8d.Cwd8d;
import cz.dradaro.cwdstudio.puzzles.cwd8d.Cwd8dFactory;
import cz.dradaro.cwdstudio.ui.PuzzleForm;
import cz.dradaro.cwdstudio.ui.crossword.classic.CCwdForm;
import cz.dradaro.cwdstudio.ui.crossword.fillin.CrosswordForm;
import cz.dradaro.cwdstudio.ui.cwd8d.Cwd8dForm;

import java.nio.ByteBuffer;

import org.jdom.Element;

public class Interpreter {

	/**
	 * Private copy of the instruction stream, so later changes to the caller's array do not affect
	 * run.
	 */
	private byte[] code;

	/**
	 * Registers addressed by a signed byte, so an index byte of 128 or more becomes negative and
	 * throws ArrayIndexOutOfBoundsException.
	 */
	private Object[] mem;

	public Interpreter(byte[] code, Object[] mem) {
		this.code = (byte[])code.clone();
		this.mem = (Object[])mem.clone();
	}
	
	/**
	 * Widens an Integer, Short or Byte register to int so the arithmetic opcodes accept any stored
	 * width; any other content, null included, raises NotSupportedByLicence with message 0.
	 */
	private int numValue(byte memid) throws NotSupportedByLicence {
		if (mem[memid] instanceof Integer) return ((Integer)mem[memid]).intValue();
		if (mem[memid] instanceof Short) return ((Short)mem[memid]).intValue();
		if (mem[memid] instanceof Byte) return ((Byte)mem[memid]).intValue();
		throw new NotSupportedByLicence();
	}
	
	// Executes the bytecode; every opcode reads its operands inline from the code buffer.
	public final void run() throws NotSupportedByLicence {
		ByteBuffer buf = ByteBuffer.wrap(code);
		while (buf.position() < code.length) {
			byte op = buf.get();
			switch (op) {
				// Opcode 1 aborts with message 0, while opcode 2 aborts with the two-byte message
				// code that follows it.
				case 1: throw new NotSupportedByLicence();
				case 2: throw new NotSupportedByLicence(buf.getShort());
				// Opcodes 4, 5 and 6 store a 4-, 1- or 2-byte big-endian constant, boxed as
				// Integer, Byte or Short; for example the bytes 04 03 00 00 01 00 put Integer 256
				// into register 3.
				case 4: {
					byte memid = buf.get();
					int value = buf.getInt();
					mem[memid] = value;
					break;
				}
				case 5: {
					byte memid = buf.get();
					byte value = buf.get();
					mem[memid] = value;
					break;
				}
				case 6: {
					byte memid = buf.get();
					short value = buf.getShort();
					mem[memid] = value;
					break;
				}
				case 7: {
					byte dst = buf.get();
					byte src = buf.get();
					mem[dst] = mem[src];
					break;
				}
				// Swaps two registers through a temporary, so neither value is lost.
				case 8: {
					byte dst = buf.get();
					byte src = buf.get();
					Object tmp = mem[dst];
					mem[dst] = mem[src];
					mem[src] = tmp;
					break;
				}
				case 9: {
					byte first = buf.get();
					byte second = buf.get();
					short msg = buf.getShort();
					// Uses equals, so an Integer never matches a Short or Byte of the same value;
					// opcode 10 below is the inverse test.
					if (mem[first].equals(mem[second])) throw new NotSupportedByLicence(msg);
					break;
				}
				case 10: {
					byte first = buf.get();
					byte second = buf.get();
					short msg = buf.getShort();
					if (!mem[first].equals(mem[second])) throw new NotSupportedByLicence(msg);
					break;
				}
				case 11: {
					byte first = buf.get();
					byte second = buf.get();
					short msg = buf.getShort();
					// Compares through Number.intValue, so registers of mixed widths compare
					// numerically here, unlike opcodes 9 and 10.
					if (((Number)mem[first]).intValue() > ((Number)mem[second]).intValue()) throw new NotSupportedByLicence(msg);
					break;
				}
				case 12: {
					byte memid = buf.get();
					// Stores an Integer zero whatever width the register held before.
					mem[memid] = 0;
					break;
				}
				case 13: {
					byte memid = buf.get();
					// The result is always stored as an Integer, so incrementing a Byte 127 gives
					// Integer 128 rather than wrapping to -128.
					mem[memid] = numValue(memid)+1;
					break;
				}
				case 14: {
					byte dst = buf.get();
					byte src1 = buf.get();
					byte src2 = buf.get();
					// Addition and multiplication are in int and wrap on overflow; for example
					// 65536 * 65536 stores 0.
					mem[dst] = numValue(src1)+numValue(src2);
					break;
				}
				case 15: {
					byte dst = buf.get();
					byte src1 = buf.get();
					byte src2 = buf.get();
					mem[dst] = numValue(src1)*numValue(src2);
					break;
				}
				case 3:
					// call of a built-in function selected by a short id
					switch (buf.getShort()) {
						case 1: {
							byte[] param = new byte[3];
							buf.get(param);
							// The size registers must hold Integer, as produced by opcodes 4 and
							// 12 to 15; a Byte or Short there causes ClassCastException.
							mem[param[0]] = CrosswordFactory.create((Integer)mem[param[1]], (Integer)mem[param[2]]);
							break;
						}
						case 3: {
							byte[] param = new byte[3];
							buf.get(param);
							mem[param[0]] = new CCwd((Integer)mem[param[1]], (Integer)mem[param[2]]);
							break;
						}
						case 5: {
							byte[] param = new byte[4];
							buf.get(param);
							mem[param[0]] = Cwd8dFactory.createCwd8d((Integer)mem[param[1]], (Integer)mem[param[2]], (String)mem[param[3]]);
							break;
						}
						// Ids 7 to 9 build puzzles with their no-argument constructors and read
						// only the destination register.
						case 7: {
							byte[] param = new byte[1];
							buf.get(param);
							mem[param[0]] = new Crossword();
							break;
						}
						case 8: {
							byte[] param = new byte[1];
							buf.get(param);
							mem[param[0]] = new CCwd();
							break;
						}
						case 9: {
							byte[] param = new byte[1];
							buf.get(param);
							mem[param[0]] = new Cwd8d();
							break;
						}
						// Ids 11 to 13 build an editing form from a puzzle register and a
						// dictionary register.
						case 11: {
							byte[] param = new byte[3];
							buf.get(param);
							mem[param[0]] = new CrosswordForm((Puzzle)mem[param[1]], (Dictionary)mem[param[2]]);
							break;
						}
						case 12: {
							byte[] param = new byte[3];
							buf.get(param);
							mem[param[0]] = new CCwdForm((Puzzle)mem[param[1]], (Dictionary)mem[param[2]]);
							break;
						}
						case 13: {
							byte[] param = new byte[3];
							buf.get(param);
							mem[param[0]] = new Cwd8dForm((Puzzle)mem[param[1]], (Dictionary)mem[param[2]]);
							break;
						}
						// Ids 10 and 14 write nothing to a register; they load the puzzle or form
						// in place from a JDOM Element.
						case 10: {
							byte[] param = new byte[2];
							buf.get(param);
							((Puzzle)mem[param[0]]).loadFromXML((Element)mem[param[1]]);
							break;
						}
						case 14: {
							byte[] param = new byte[2];
							buf.get(param);
							((PuzzleForm)mem[param[0]]).loadFromXML((Element)mem[param[1]]);
							break;
						}
						case 2: {
							byte[] param = new byte[2];
							buf.get(param);
							((Crossword)mem[param[0]]).setVisualParams((CrosswordParams)mem[param[1]]);
							break;
						}
						case 4: {
							byte[] param = new byte[2];
							buf.get(param);
							((CCwd)mem[param[0]]).setVisualParams((CCwdParams)mem[param[1]]);
							break;
						}
						case 6: {
							byte[] param = new byte[2];
							buf.get(param);
							((Cwd8d)mem[param[0]]).setVisualParams((Cwd8dParams)mem[param[1]]);
							break;
						}
						// Aborts with a one-byte message code, whereas opcode 2 reads two bytes.
						case 15:
							throw new NotSupportedByLicence(buf.get());
						// Unknown function ids do nothing and consume only their two id bytes.
						default:
							break;
					}
					break;
				default:
					// Unknown top-level opcodes abort, unlike unknown function ids.
					throw new NotSupportedByLicence();
			}
		}
	}

	/**
	 * Returns the interpreter's own register content after run, not the caller's original array.
	 */
	public Object getMem(int idx) {
		return mem[idx];
	}
	
}
