/*
 * CwdStudio web export: fill-in crossword (pages written by crossword.fillin.HTMLExport).
 * Click a white cell (a second click turns the direction) and type the letters; the arrows move,
 * Backspace and Delete clear, Esc shows or hides the help. The clue of the current word is shown
 * under the grid: a horizontal word has its clue cell on the left, a vertical one above.
 */
function CwdStudio_crossword() {
	this.specialChars = {};
	this.dir = 0;
	this.cur = null;
}

CwdStudio_crossword.active = null;

/** Typing the key data writes visual into the cell (e.g. one key for the digraph CH). */
CwdStudio_crossword.prototype.addSpecialChar = function (data, visual) {
	this.specialChars[data] = visual;
};

CwdStudio_crossword.prototype.init = function (id) {
	var self = this, i, x, y;
	var root = document.getElementById(id);
	var rows = root.getElementsByTagName('table')[0].rows;
	this.id = id;
	this.help = root.querySelector('.help');
	this.clueBox = document.getElementById(id + '_clue');
	// Table positions with row and column spans followed; row 0 and column 0 are the headings.
	var pos = [];
	for (y = 0; y < rows.length; y++) {
		pos[y] = pos[y] || [];
		x = 0;
		for (i = 0; i < rows[y].cells.length; i++) {
			var td = rows[y].cells[i];
			while (pos[y][x]) x++;
			td.cwdX = x - 1;
			td.cwdY = y - 1;
			for (var dy = 0; dy < td.rowSpan; dy++) {
				pos[y + dy] = pos[y + dy] || [];
				for (var dx = 0; dx < td.colSpan; dx++) pos[y + dy][x + dx] = td;
			}
			x += td.colSpan;
		}
	}
	this.grid = [];
	for (y = 1; y < pos.length; y++) {
		this.grid[y - 1] = pos[y].slice(1);
	}
	for (y = 0; y < this.grid.length; y++) {
		for (x = 0; x < this.grid[y].length; x++) {
			if (this.isLetter(x, y)) this.grid[y][x].onclick = (function (cx, cy) {
				return function () { self.select(cx, cy, true); };
			})(x, y);
		}
	}
	document.addEventListener('keydown', function (e) { self.keyDown(e); });
};

CwdStudio_crossword.prototype.cell = function (x, y) {
	return (y >= 0 && y < this.grid.length) ? this.grid[y][x] : null;
};

CwdStudio_crossword.prototype.isLetter = function (x, y) {
	var td = this.cell(x, y);
	return td ? /(^| )(blank|sol)( |$)/.test(td.className) : false;
};

CwdStudio_crossword.prototype.select = function (x, y, clicked) {
	if (clicked && this.cur && this.cur.x == x && this.cur.y == y) this.dir = 1 - this.dir;
	CwdStudio_crossword.active = this;
	this.cur = {x: x, y: y};
	this.showWord();
};

/** Marks the current cell and word and shows the word's clue. */
CwdStudio_crossword.prototype.showWord = function () {
	var x, y, dx = this.dir == 0 ? 1 : 0, dy = 1 - dx;
	var marked = document.getElementById(this.id).querySelectorAll('td.cur, td.word');
	for (var i = 0; i < marked.length; i++) marked[i].className = marked[i].className.replace(/ (cur|word)/g, '');
	for (x = this.cur.x, y = this.cur.y; this.isLetter(x - dx, y - dy); x -= dx, y -= dy);
	var clueCell = this.cell(x - dx, y - dy);
	for (; this.isLetter(x, y); x += dx, y += dy) this.cell(x, y).className += ' word';
	this.cell(this.cur.x, this.cur.y).className += ' cur';
	var span = null;
	if (clueCell && /(^| )clue( |$)/.test(clueCell.className)) {
		span = document.getElementById(this.id + '_clue_' + clueCell.cwdX + '_' + clueCell.cwdY + '_' + this.dir);
	}
	this.clueBox.innerHTML = span ? span.innerHTML : '&nbsp;';
};

CwdStudio_crossword.prototype.move = function (dx, dy) {
	if (this.isLetter(this.cur.x + dx, this.cur.y + dy)) this.select(this.cur.x + dx, this.cur.y + dy, false);
};

CwdStudio_crossword.prototype.keyDown = function (e) {
	if (e.ctrlKey || e.altKey || e.metaKey) return;
	if (e.key == 'Escape' || e.key == 'Esc') {
		if (!CwdStudio_crossword.active || CwdStudio_crossword.active == this) this.showHelp();
		return;
	}
	if (CwdStudio_crossword.active != this || !this.cur) return;
	var dx = this.dir == 0 ? 1 : 0, dy = 1 - dx, td = this.cell(this.cur.x, this.cur.y);
	switch (e.key) {
		case 'ArrowLeft': case 'Left': this.dir = 0; this.move(-1, 0); break;
		case 'ArrowRight': case 'Right': this.dir = 0; this.move(1, 0); break;
		case 'ArrowUp': case 'Up': this.dir = 1; this.move(0, -1); break;
		case 'ArrowDown': case 'Down': this.dir = 1; this.move(0, 1); break;
		case 'Backspace': td.innerHTML = '&nbsp;'; this.move(-dx, -dy); break;
		case 'Delete': case 'Del': td.innerHTML = '&nbsp;'; break;
		default:
			if (e.key.length != 1 || e.key == ' ') return;
			td.textContent = this.specialChars[e.key] || e.key.toUpperCase();
			this.move(dx, dy);
	}
	e.preventDefault();
};

/** Shows the help block, or hides it when shown. */
CwdStudio_crossword.prototype.showHelp = function () {
	this.help.style.display = this.help.style.display == 'block' ? 'none' : 'block';
};
